/*
 * Lists records from myEntrust filtered by status 0, and a row's tv_lock button opens
 * RenwujinduActivity with that record. init builds an AnjianweituoAdapter over a list owned by the
 * fragment, wires the child click, attaches the adapter and then loads. Each load replaces the
 * full list, and there is no paging.
 */
package com.xh.fabaowang.ui.my.falvguwen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xh.baselibrary.ui.BaseFragment;
import com.xh.fabaowang.R;
import com.xh.fabaowang.adapter.AnjianweituoAdapter;
import com.xh.fabaowang.bean.DingzhiData;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShipinFragment  extends BaseFragment {

    private AnjianweituoAdapter dingzhiAdapter;
    private List<DingzhiData> zixunDataList;
    private SmartRefreshLayout refreshLayout;

    public static ShipinFragment newInstance(String title) {
        ShipinFragment fragment = new ShipinFragment();
        fragment.setTitle(title);
        return fragment;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        zixunDataList = new ArrayList<>();
        refreshLayout= v.getView(R.id.refreshLayout);
        // Load-more is off because http sends no page parameters and always replaces the whole
        // list.
        refreshLayout.setEnableLoadMore(false);
        // The list loads once the adapter is attached below, and again on pull-to-refresh. The
        // indicator closes before the request starts.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {refreshLayout.finishRefresh(true);http(true);});
        // The adapter is built over zixunDataList, which http later clears and refills in place.
        dingzhiAdapter = new AnjianweituoAdapter(zixunDataList);
        dingzhiAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.list_empty, null));
        dingzhiAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // The record is looked up only for the view button, by its position in this
                // fragment's list.
                if (view.getId()==R.id.tv_lock) {
                    DingzhiData dingzhiData = zixunDataList.get(position);
                    mIntent.putExtra("dingzhiData",dingzhiData);
                    skipActivity(RenwujinduActivity.class);
                }
                if (view.getId()==R.id.tv_wancheng) {
                }
            }
        });
        // The adapter is attached before the first request, so the list starts empty and the empty
        // view applies until data arrives.
        v.setRecyclerViewLayoutManager(R.id.recycler_view, new LinearLayoutManager(activity)).setAdapter(dingzhiAdapter);

        http(true);
    }

    private void http(boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        // Status is fixed at 0, so every instance, including both tabs of MyshipinActivity, sends
        // the same request.
        map.put("status","0");
        HttpUtils.getHttp().myEntrust(map).enqueue(new HttpNormalCallback<List<DingzhiData>>(activity) {
            @Override
            protected void onSuccess(List<DingzhiData> result) {
                // Clearing and refilling keeps the list object the adapter was built with, so
                // notifyDataSetChanged shows the new rows.
                zixunDataList.clear();
                zixunDataList.addAll(result);
                dingzhiAdapter.notifyDataSetChanged();
            }
        }.setShowLoading(true));
    }

    @Override
    protected int onCreateLayout() {
        return R.layout.fragment_zixun;
    }
}
