/*
 * Shows one tab of lawyer's letters, fetched in one unpaged request with status "0". Each fetch
 * clears the backing list the adapter was built on, refills it and redraws the whole list. The
 * initial load, a pull refresh and a confirmed completion all go through http(true), and http does
 * not read its flag. A row can be opened in RenwujinduActivity or, after a confirmation dialog,
 * marked finished on the server.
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

public class LvshiFragment1 extends BaseFragment {
    /**
     * The list instance the adapter shows; click positions index into it directly.
     */
    private List<DingzhiData> zixunDataList;
    private LvshihanAdapter dingzhiAdapter;
    private SmartRefreshLayout refreshLayout;

    public static LvshiFragment1 newInstance(String title) {
        LvshiFragment1 fragment = new LvshiFragment1();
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
        // Only pull-to-refresh is used; this tab has no paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // The pull indicator is stopped at once, before the request is sent, so it does not
            // wait for the response.
            refreshLayout.finishRefresh(true);
            http(true);
            });

        dingzhiAdapter = new LvshihanAdapter(zixunDataList);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.list_empty, null);
        dingzhiAdapter.setEmptyView(emptyView);
        dingzhiAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The adapter holds this same list, so position maps straight to the tapped item.
                DingzhiData dingzhiData=zixunDataList.get(position);
                if(view.getId()==R.id.tv_lock){
                    // The field is written on the list's own item, so the displayed row object
                    // keeps this value too.
                    dingzhiData.typeContractName="律师函";
                    mIntent.putExtra("dingzhiData",dingzhiData);
                    skipActivity(RenwujinduActivity.class);
                }
                if(view.getId()==R.id.tv_wancheng){
                    // The completion request is sent only from the confirm callback; cancel does
                    // nothing.
                    CommonDialog.newInstance(activity).setTitleText("温馨提示").setMsgText("请问确定完成吗？").setOnCommentListener(new OnCommentListener() {
                        @Override
                        public void onDetermine(String... args) {
                            finishLawyerletter(dingzhiData.id);
                        }

                        @Override
                        public void onCancel(String... args) {

                        }
                    }).show();

                }
            }
        });
        v.setRecyclerViewLayoutManager(R.id.recycler_view, new LinearLayoutManager(activity)).setAdapter(dingzhiAdapter);
        http(true);

    }

    /**
     * Posts {"id": id} to mark one letter finished. On success the list is fetched again; a
     * failure leaves the list untouched.
     */
    private void finishLawyerletter(String id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id",id);
        HttpUtils.postHttp(jsonObject).finishLawyerletter().enqueue(new HttpNormalCallback<String>(activity) {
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
        // This tab requests status "0"; LvshiFragment2 requests "1" from the same endpoint.
        map.put("status", "0");
        // The loading indicator is shown on every fetch, including a pull refresh.
        HttpUtils.getHttp().myLawyerletter(map).enqueue(new HttpNormalCallback<List<DingzhiData>>(activity) {
            @Override
            protected void onSuccess(List<DingzhiData> result) {

                // Clearing before adding drops rows the server no longer returns; an empty result
                // leaves the adapter with no data rows and its empty view.
                zixunDataList.clear();
                zixunDataList.addAll(result);
                dingzhiAdapter.notifyDataSetChanged();

            }
        }.setShowLoading(true));
    }
}
