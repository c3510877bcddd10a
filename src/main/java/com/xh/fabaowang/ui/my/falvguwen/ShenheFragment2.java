/*
 * Shows the records that myAuditContract returns for status 1 and lets the user delete one. Its
 * setup follows ShenheFragment1: a ShenheAdapter of type 1 over a list owned here, per-row child
 * clicks, and a full reload on creation and on pull-to-refresh. The tv_delet button asks for
 * confirmation, then posts the id to deleteAuditContract and reloads on success. The tv_lock
 * button opens RenwujinduActivity with the row's record.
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

public class ShenheFragment2 extends BaseFragment {

    private ShenheAdapter dingzhiAdapter;
    private List<DingzhiData> zixunDataList;
    private SmartRefreshLayout refreshLayout;

    /**
     * MyhetongshenheActivity creates this fragment as page index 1.
     */
    public static ShenheFragment2 newInstance(String title) {
        ShenheFragment2 fragment = new ShenheFragment2();
        fragment.setTitle(title);
        return fragment;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        zixunDataList = new ArrayList<>();
        refreshLayout= v.getView(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        // The indicator is dismissed right away; progress is shown instead by the loading dialog
        // that http requests.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {refreshLayout.finishRefresh(true);http(true);});
        dingzhiAdapter = new ShenheAdapter(zixunDataList);
        // Type 1 pairs this adapter with the status 1 list queried in http, as type 0 does in
        // ShenheFragment1.
        dingzhiAdapter.type=1;
        dingzhiAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.list_empty, null));
        dingzhiAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Read once for every child click, so the delete dialog and the view button both
                // use the record at the clicked position.
                DingzhiData dingzhiData = zixunDataList.get(position);
                if (view.getId() == R.id.tv_delet) {
                    // The delete request is sent only from onDetermine; cancelling leaves the row
                    // in place.
                    CommonDialog.newInstance(activity).setTitleText("温馨提示").setMsgText("请问确定删除吗？").setOnCommentListener(new OnCommentListener(){
                        @Override
                        public void onDetermine(String... returnStr) {
                            deleteAuditContract(dingzhiData.id);
                        }

                        @Override
                        public void onCancel(String... returnStr) {

                        }
                    }).show();
                }
                // Passes the whole record as a Serializable extra, which RenwujinduActivity reads
                // under the same key.
                if (view.getId() == R.id.tv_lock) {
                    mIntent.putExtra("dingzhiData",dingzhiData);
                    skipActivity(RenwujinduActivity.class);

                }
                if (view.getId() == R.id.tv_wancheng) {
                }
            }
        });
        v.setRecyclerViewLayoutManager(R.id.recycler_view, new LinearLayoutManager(activity)).setAdapter(dingzhiAdapter);
        http(true);
    }

    /**
     * Posts the id as a JSON body. A successful response triggers a full reload so the deleted row
     * disappears; a failure leaves the list unchanged.
     */
    private void deleteAuditContract(String id) {
        JSONObject object = new JSONObject();
        object.put("id",id);
        HttpUtils.postHttp(object).deleteAuditContract().enqueue(new HttpNormalCallback<String>(activity) {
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
     * Requests all status 1 records at once, without page parameters, and shows a loading dialog
     * while waiting.
     */
    private void http(boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        map.put("status","1");
        HttpUtils.getHttp().myAuditContract(map).enqueue(new HttpNormalCallback<List<DingzhiData>>(activity) {
            @Override
            protected void onSuccess(List<DingzhiData> result) {
                // Refilling the same list object keeps the adapter in step, and
                // notifyDataSetChanged rebinds all rows.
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
