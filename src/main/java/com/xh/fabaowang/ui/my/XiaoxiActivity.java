/*
 * Shows the user's notification messages in a paged list with pull-to-refresh and load-more. init
 * builds the adapter over notifyingDataList and loads page 1. http fetches a page and, on success,
 * either replaces or extends that shared list, then moves pageNum to the page it fetched.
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
import com.xh.fabaowang.adapter.XiaoxiAdapter;
import com.xh.fabaowang.base.BaseActivity;
import com.xh.fabaowang.bean.NotifyingData;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XiaoxiActivity extends BaseActivity {

    /**
     * Last page loaded successfully; it starts at 1 to match the first request made from init.
     */
    private int pageNum = 1;
    private List<NotifyingData> notifyingDataList;
    private SmartRefreshLayout refreshLayout;
    private XiaoxiAdapter adapter;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_dingdan;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitile("消息");
        notifyingDataList = new ArrayList<>();
        adapter = new XiaoxiAdapter(notifyingDataList);
        View view = LayoutInflater.from(this).inflate(R.layout.list_empty, null);
        adapter.setEmptyView(view);
        v.setRecyclerViewLayoutManager(R.id.recycler_view,
                new LinearLayoutManager(this)).setAdapter(adapter);
        refreshLayout = v.getView(R.id.refreshLayout);
        // Both the refresh and load-more indicators are closed at once, before the request is
        // sent, and the request itself runs without a loading dialog.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            refreshLayout.finishRefresh(true);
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
     * 消息列表
     *
     * @param refresh 是否刷新（从第一页重新加载）
     */
    private void http(boolean refresh) {
        // 刷新取第一页，加载更多取下一页
        int page = refresh ? 1 : pageNum + 1;
        // pageNum changes only in onSuccess: with pageNum at 3, load-more requests page 4, and if
        // that fails pageNum stays 3, so the next load-more asks for page 4 again.
        Map map = new HashMap();
        map.put("pageNum", page);
        HttpUtils.getHttp().appNotifyingList(map)
                .enqueue(new HttpNormalCallback<List<NotifyingData>>(this) {

                    @Override
                    protected void onSuccess(List<NotifyingData> list) {
                        // Clearing only after the response arrives keeps the old items on screen
                        // until the new first page replaces them.
                        if (refresh) {
                            notifyingDataList.clear();
                        }
                        pageNum = page;
                        notifyingDataList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }

                    // Failures are ignored, leaving both the list and pageNum unchanged.
                    @Override
                    protected void onFail(int code, String url, String message) {

                    }

                }.setShowLoading(false));
    }
}
