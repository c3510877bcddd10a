/*
 * Shows a refreshable list of DingzhiData records loaded from myForwriteWrit with status "0". The
 * user can open an item's progress screen or mark an item finished after confirming. init wires
 * the adapter and click handlers, then loads once. Pull-to-refresh and each successful finish
 * request both rerun http, which reloads everything without paging.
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
import com.xh.fabaowang.adapter.DaixieAdapter;
import com.xh.fabaowang.bean.DingzhiData;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;
import com.xh.fabaowang.view.CommonDialog;
import com.xh.fabaowang.view.OnCommentListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DaixieFragment1 extends BaseFragment {


    private SmartRefreshLayout refreshLayout;
    /**
     * Rows behind the adapter. They are cleared and refilled in place, never replaced, so the
     * reference given to DaixieAdapter stays the live one.
     */
    private List<DingzhiData> zixunDataList;
    private DaixieAdapter dingzhiAdapter;

    public static DaixieFragment1 newInstance(String title) {
        DaixieFragment1 indexFragment = new DaixieFragment1();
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
        // Load-more is disabled, so new data arrives only through a refresh or after a finish
        // call.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // finishRefresh runs before http, so the pull indicator closes without waiting for the
            // response.
            refreshLayout.finishRefresh(true);
            http(true);
        });
        dingzhiAdapter = new DaixieAdapter(zixunDataList);
        dingzhiAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.list_empty, null));
        dingzhiAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position indexes zixunDataList directly, and both branches use this
                // same record.
                DingzhiData dingzhiData = zixunDataList.get(position);
                if(view.getId()==R.id.tv_lock){
                    // Unlike the myEntrust lists, typeContractName is filled from typeWritName
                    // here. The record in the list is changed before it goes into mIntent.
                    dingzhiData.typeContractName = dingzhiData.typeWritName;
                    mIntent.putExtra("dingzhiData", dingzhiData);
                    skipActivity(RenwujinduActivity.class);
                }
                // This check is independent of tv_lock, but only one of the two can match a given
                // view id.
                if(view.getId()==R.id.tv_wancheng){
                    CommonDialog.newInstance(activity).setTitleText("温馨提示").setMsgText("请问确定完成吗？").setOnCommentListener(new OnCommentListener() {
                        @Override
                        public void onDetermine(String... s) {
                            // The request is sent only after the user confirms in the dialog.
                            // Cancel does nothing.
                            finishForwriteWrit(dingzhiData.id);
                        }

                        @Override
                        public void onCancel(String... s) {

                        }
                    }).show();
                }
            }
        });
        v.setRecyclerViewLayoutManager(R.id.recycler_view, new LinearLayoutManager(activity)).setAdapter(dingzhiAdapter);

        http(true);
    }

    private void finishForwriteWrit(String id) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        // Posts {"id": id} to finishForwriteWrit. On success the full list is fetched again; on
        // failure the rows stay as they were.
        HttpUtils.postHttp(params).finishForwriteWrit().enqueue(new HttpNormalCallback<String>(activity) {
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
        // Status "0" picks this list's records; DaixieFragment2 asks the same endpoint for "1".
        map.put("status", "0");
        HttpUtils.getHttp().myForwriteWrit(map).enqueue(new HttpNormalCallback<List<DingzhiData>>(activity) {
            @Override
            protected void onSuccess(List<DingzhiData> d) {
                // The reply replaces all rows in place. An empty reply shows list_empty through
                // the adapter's empty view.
                zixunDataList.clear();
                zixunDataList.addAll(d);
                dingzhiAdapter.notifyDataSetChanged();

            }
        }.setShowLoading(true));
    }
}
