/*
 * Shows a refreshable list of DingzhiData records loaded from myEntrust with status "1". From this
 * list the user can open an item's progress screen or delete an item after confirming. init wires
 * the adapter and click handlers and starts the first load. Pull-to-refresh and each successful
 * delete both rerun http, which swaps in the full reply with no paging.
 */
package com.xh.fabaowang.ui.my.falvguwen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xh.baselibrary.ui.BaseFragment;
import com.xh.fabaowang.R;
import com.xh.fabaowang.adapter.AnjianweituoAdapter;
import com.xh.fabaowang.bean.DingzhiData;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;
import com.xh.fabaowang.view.CommonDialog;
import com.xh.fabaowang.view.OnCommentListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnjianFragment2 extends BaseFragment {


    private SmartRefreshLayout refreshLayout;
    /**
     * Rows backing the adapter. They are refilled in place and never reassigned, so the adapter
     * keeps the same list object it was given in init.
     */
    private List<DingzhiData> zixunDataList;
    private AnjianweituoAdapter dingzhiAdapter;

    public static AnjianFragment2 newInstance(String title) {
        AnjianFragment2 indexFragment = new AnjianFragment2();
        indexFragment.setTitle(title);
        return indexFragment;
    }

    @Override
    protected int onCreateLayout() {
        return R.layout.fragment_zixun;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        zixunDataList = new ArrayList<>();
        refreshLayout = v.getView(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // The indicator is closed before the request is sent, so the spinner ends at once
            // rather than when data arrives.
            refreshLayout.finishRefresh(true);
            http(true);
        });
        dingzhiAdapter = new AnjianweituoAdapter(zixunDataList);
        // Sets the adapter's type field to 1. The other lists use 0, 2, or the default.
        dingzhiAdapter.type=1;
        dingzhiAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.list_empty, null));
        dingzhiAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is taken by adapter position from the same list the adapter was built
                // on.
                DingzhiData dingzhiData = zixunDataList.get(position);
                // Deletion needs confirmation. Only onDetermine calls deleteEntrust, with the id
                // of the item captured at click time.
                if (view.getId() == R.id.tv_delet) {
                    CommonDialog.newInstance(activity).setTitleText("温馨提示").setMsgText("请问确定删除吗？").setOnCommentListener(new OnCommentListener() {
                        @Override
                        public void onDetermine(String... s) {
                            deleteEntrust(dingzhiData.id);
                        }

                        @Override
                        public void onCancel(String... s) {

                        }
                    }).show();
                }
                if(view.getId()==R.id.tv_lock){
                    // Overwrites typeContractName with typeEntrustName on the shared list item
                    // before passing it in mIntent. The change stays on the row in this list.
                    dingzhiData.typeContractName = dingzhiData.typeEntrustName;
                    mIntent.putExtra("dingzhiData", dingzhiData);
                    skipActivity(RenwujinduActivity.class);
                }
            }
        });
        v.setRecyclerViewLayoutManager(R.id.recycler_view, new LinearLayoutManager(activity)).setAdapter(dingzhiAdapter);

        http(true);
    }

    private void deleteEntrust(String id) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        // Posts {"id": id} to deleteEntrust. A success reloads the list so the removed row
        // disappears; a failure changes nothing on screen.
        HttpUtils.postHttp(params).deleteEntrust().enqueue(new HttpNormalCallback<String>(activity) {
            @Override
            protected void onSuccess(String data) {
                http(true);
            }
            @Override
            protected void onFail(int code, String url, String message) {
            }
        }.setShowLoading(true));

    }

    private void http(boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        // Status "1" selects the records for this list; AnjianFragment1 uses "0" on the same
        // endpoint.
        map.put("status", "1");
        HttpUtils.getHttp().myEntrust(map).enqueue(new HttpNormalCallback<List<DingzhiData>>(activity) {
            @Override
            protected void onSuccess(List<DingzhiData> d) {
                // Each reply replaces all rows. A reply with no records shows the list_empty view
                // set in init.
                zixunDataList.clear();
                zixunDataList.addAll(d);
                dingzhiAdapter.notifyDataSetChanged();
            }
        }.setShowLoading(true));
    }
}
