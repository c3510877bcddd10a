/*
 * Shows the records that myAuditContract returns for status 0 and lets the user mark one finished.
 * init builds a ShenheAdapter of type 0 over a list owned here, wires the row buttons and loads
 * the list. The tv_lock button opens RenwujinduActivity with the row's record. The tv_wancheng
 * button asks for confirmation and then posts the id to finishAuditContract, whose success reloads
 * the whole list. Pull-to-refresh also reloads it.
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
import com.xh.fabaowang.adapter.ShenheAdapter;
import com.xh.fabaowang.bean.DingzhiData;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;
import com.xh.fabaowang.view.CommonDialog;
import com.xh.fabaowang.view.OnCommentListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShenheFragment1  extends BaseFragment {

    private ShenheAdapter dingzhiAdapter;
    private List<DingzhiData> zixunDataList;
    private SmartRefreshLayout refreshLayout;

    /**
     * MyhetongshenheActivity creates this fragment as page index 0.
     */
    public static ShenheFragment1 newInstance(String title) {
        ShenheFragment1 fragment = new ShenheFragment1();
        fragment.setTitle(title);
        return fragment;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        zixunDataList = new ArrayList<>();
        refreshLayout= v.getView(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        // The pull indicator closes at once instead of on response, because the request shows its
        // own loading dialog.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {refreshLayout.finishRefresh(true);http(true);});
        dingzhiAdapter = new ShenheAdapter(zixunDataList);
        // Type 0 pairs this adapter with the status 0 list; ShenheFragment2 sets 1 for its status
        // 1 list.
        dingzhiAdapter.type=0;
        dingzhiAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.list_empty, null));
        dingzhiAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
               // The record is read before the clicked child is checked. The dialog callback below
               // captures this object, so a reload before confirmation does not change which id is
               // sent.
               DingzhiData dingzhiData = zixunDataList.get(position);

                if (view.getId()==R.id.tv_lock) {
                    mIntent.putExtra("dingzhiData",dingzhiData);
                    skipActivity(RenwujinduActivity.class);
                }
                if (view.getId()==R.id.tv_wancheng) {
                    // Only onDetermine acts; cancelling closes the dialog and leaves the record as
                    // it is.
                    CommonDialog.newInstance(activity).setTitleText("温馨提示").setMsgText("请问确定完成吗？").setOnCommentListener(new OnCommentListener(){
                        @Override
                        public void onDetermine(String... returnStr) {
                            finishAuditContract(dingzhiData.id);
                        }
                        @Override
                        public void onCancel(String... returnStr) {
                        }
                    }).show();
                }
            }
        });
        v.setRecyclerViewLayoutManager(R.id.recycler_view, new LinearLayoutManager(activity)).setAdapter(dingzhiAdapter);
        http(true);
    }

    /**
     * Sends the id as a JSON body. On success the list is fetched again to show the server's
     * current state; on failure the list is left as it is.
     */
    private void finishAuditContract(String id) {
        JSONObject object = new JSONObject();
        object.put("id",id);
        HttpUtils.postHttp(object).finishAuditContract().enqueue(new HttpNormalCallback<String>(activity) {
            @Override
            protected void onSuccess(String result) {
                http(true);
            }

            @Override
            protected void onFail(int code, String url, String message) {

            }
        }.setShowLoading(true));
    }

    /**
     * Fetches every status 0 record in one request with no page parameters, and the result
     * replaces what is shown.
     */
    private void http(boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        map.put("status","0");
        HttpUtils.getHttp().myAuditContract(map).enqueue(new HttpNormalCallback<List<DingzhiData>>(activity) {
            @Override
            protected void onSuccess(List<DingzhiData> result) {
                // Clearing and refilling keeps the same list object the adapter was built with,
                // and notifyDataSetChanged redraws every row. An empty result leaves the adapter's
                // empty view showing.
                zixunDataList.clear();
                zixunDataList.addAll(result);
                dingzhiAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFail(int code, String url, String message) {
            }
        }.setShowLoading(true));
    }

    @Override
    protected int onCreateLayout() {
        return R.layout.fragment_zixun;
    }
}
