/*
 * Shows the signed-in user's orders as a paged list with pull-to-refresh and load-more. init
 * builds the adapter over one shared list and loads the first page through http(true). http asks
 * for page 1 when refreshing, or for the page after pageNum when loading more. On success it
 * clears or appends to the shared list and redraws. pageNum moves only after a successful
 * response, so a failed load-more asks for the same page again next time.
 */
package com.xh.fabaowang.ui.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.xh.fabaowang.R;
import com.xh.fabaowang.adapter.DingdanAdapter;
import com.xh.fabaowang.base.BaseActivity;
import com.xh.fabaowang.bean.DingdanData;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DingdanActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private DingdanAdapter adapter;
    private List<DingdanData> dingdanDataList;
    /**
     * Number of the last page loaded successfully. After pages 1 and 2 it holds 2, so the next
     * load-more requests page 3.
     */
    private int pageNum = 1;

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitile("我的订单");
        dingdanDataList = new ArrayList<>();
        // The adapter keeps this same list instance, so http changes it in place and then
        // notifies. Assigning a new list object would leave the adapter showing the old one.
        adapter = new DingdanAdapter(dingdanDataList);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.list_empty, null);
        adapter.setEmptyView(emptyView);
        v.setRecyclerViewLayoutManager(R.id.recycler_view, new LinearLayoutManager(this)).setAdapter(adapter);
        refreshLayout = v.getView(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // The refresh indicator closes right away, before the request returns, and the
            // callback is built with setShowLoading(false).
            this.refreshLayout.finishRefresh(true);
            http(true);
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(true);
                http(false);
            }
        });
        http(true);
    }

    /**
     * 接口请求
     *
     * @param refresh 是否刷新列表
     */
    private void http(boolean refresh) {
        Map<String, String> params = new HashMap<>();
        // The next page number is sent without changing pageNum. If pageNum is 3, load-more sends
        // "4" and pageNum stays 3 until success.
        params.put("pageNum", (refresh ? 1 : pageNum + 1) + "");
        HttpUtils.getHttp().orderList(params).enqueue(new HttpNormalCallback<List<DingdanData>>(this) {
            @Override
            protected void onSuccess(List<DingdanData> data) {
                if (refresh) {
                    dingdanDataList.clear();
                    pageNum = 1;
                } else {
                    pageNum++;
                }
                dingdanDataList.addAll(data);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onFail(int code, String url, String message) {
            }
        }.setShowLoading(false));
    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_dingdan;
    }
}
