/*
 * Shows the status "1" tab of lawyer's letters as one unpaged list that is reloaded whole on each
 * fetch. The adapter is built on the backing list, so http clears and refills that list and then
 * redraws all rows; its flag is not read. The initial load, a pull refresh and a confirmed delete
 * all trigger that reload. A row can be removed on the server after a confirmation dialog, or
 * opened in RenwujinduActivity with its typeContractName set first.
 */
package com.xh.fabaowang.ui.my.falvguwen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xh.baselibrary.ui.BaseFragment;
import com.xh.fabaowang.R;
import com.xh.fabaowang.adapter.LvshihanAdapter;
import com.xh.fabaowang.bean.DingzhiData;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;
import com.xh.fabaowang.view.CommonDialog;
import com.xh.fabaowang.view.OnCommentListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LvshiFragment2 extends BaseFragment {
    /**
     * Shared with the adapter; adapter positions refer to this list.
     */
    private List<DingzhiData> zixunDataList;
    private LvshihanAdapter dingzhiAdapter;
    private SmartRefreshLayout refreshLayout;

    public static LvshiFragment2 newInstance(String title) {
        LvshiFragment2 fragment = new LvshiFragment2();
        fragment.setTitle(title);
        return fragment;
    }

    @Override
    protected int onCreateLayout() {
        return R.layout.fragment_zixun;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        zixunDataList = new ArrayList<>();
        refreshLayout = v.getView(R.id.refreshLayout);
        // Paging is off; pull-to-refresh is the only gesture handled here.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // The indicator is closed before the request, not when it completes.
            refreshLayout.finishRefresh(true);
            http(true);
            });

        dingzhiAdapter = new LvshihanAdapter(zixunDataList);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.list_empty, null);
        dingzhiAdapter.setEmptyView(emptyView);
        dingzhiAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The adapter holds this list, so position picks the tapped row.
                DingzhiData dingzhiData=zixunDataList.get(position);
                if(view.getId()==R.id.tv_delet){
                    // Deletion runs only if the dialog's confirm callback fires.
                    CommonDialog.newInstance(activity).setTitleText("温馨提示").setMsgText("请问确定删除吗？").setOnCommentListener(new OnCommentListener() {
                        @Override
                        public void onDetermine(String... args) {
                            deleteLawyerletter(dingzhiData.id);

                        }

                        @Override
                        public void onCancel(String... args) {

                        }
                    }).show();
                }
                if(view.getId()==R.id.tv_lock){
                    // Written on the list's own item before it is put in the intent, so the shown
                    // row keeps the value as well.
                    dingzhiData.typeContractName="律师函";
                    mIntent.putExtra("dingzhiData",dingzhiData);
                    skipActivity(RenwujinduActivity.class);
                }
            }
        });
        v.setRecyclerViewLayoutManager(R.id.recycler_view, new LinearLayoutManager(activity)).setAdapter(dingzhiAdapter);
        http(true);

    }

    /**
     * Posts {"id": id} to delete a letter. On success the whole list is fetched again so the
     * removed row goes away; on failure the list is not touched.
     */
    private void deleteLawyerletter(String id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id",id);
        HttpUtils.postHttp(jsonObject).deleteLawyerletter().enqueue(new HttpNormalCallback<String>(activity) {
            @Override
            protected void onSuccess(String s) {
                http(true);
            }

            @Override
            protected void onFail(int code, String url, String message) {

            }
        }.setShowLoading(true));
    }

    private void http(boolean isFirst) {
        Map<String, String> map = new HashMap<>();
        // This tab asks for status "1"; LvshiFragment1 asks for "0".
        map.put("status", "1");
        // Every fetch, pull refresh included, shows the loading indicator.
        HttpUtils.getHttp().myLawyerletter(map).enqueue(new HttpNormalCallback<List<DingzhiData>>(activity) {
            @Override
            protected void onSuccess(List<DingzhiData> result) {


                // The list is replaced, not appended to, so an empty response leaves the adapter
                // with no data rows and its empty view.
                zixunDataList.clear();
                zixunDataList.addAll(result);
                dingzhiAdapter.notifyDataSetChanged();


            }
        }.setShowLoading(true));
    }
}
