/*
 * Loads type "4" articles into a two-column grid, twenty per request, through a shared http method
 * used for the first load, pull-to-refresh and the adapter's auto load-more. A refresh replaces
 * datas and resets paging; load-more appends the next page and announces only the new range. An
 * item tap opens its url and title in WebActivity. Unlike the sibling fragments, no empty view is
 * set on the adapter.
 */
package com.xh.fabaowang.ui.study;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xh.baselibrary.ui.BaseFragment;
import com.xh.fabaowang.R;
import com.xh.fabaowang.adapter.ToutiaoAdapter;
import com.xh.fabaowang.bean.ToutiaoData;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;
import com.xh.fabaowang.utils.MyPhotosItemDecoration;
import com.xh.fabaowang.web.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToutiaoFragment extends BaseFragment {

    public static ToutiaoFragment newInstance(String title) {
        ToutiaoFragment f = new ToutiaoFragment();
        f.setTitle(title);
        return f;
    }

    private Map<String, String> map = new HashMap<>();
    private List<ToutiaoData> datas;
    private ToutiaoAdapter toutiaoAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page for load-more; it is advanced only in onSuccess.
     */
    private int pageNum = 1;

    @Override
    protected void init(Bundle savedInstanceState) {
        datas = new ArrayList<>();
        toutiaoAdapter = new ToutiaoAdapter(datas);
        refreshLayout = v.getView(R.id.refreshLayout);
        // The refresh layout's own load-more is disabled; the adapter's load-more module handles
        // paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // The refresh indicator is closed at once, before the request is sent; onSuccess and
            // onFail call finishRefresh again later.
            refreshLayout.finishRefresh(true);
            http(true);
        });
        toutiaoAdapter.getLoadMoreModule().setAutoLoadMore(true);
        toutiaoAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> http(false));
        v.getRecyclerView(R.id.recycler_view).setItemAnimator(null);
        v.getRecyclerView(R.id.recycler_view).addItemDecoration(new MyPhotosItemDecoration());
        v.setRecyclerViewLayoutManager(R.id.recycler_view, new GridLayoutManager(activity, 2))
                .setAdapter(toutiaoAdapter);
        toutiaoAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            // position maps straight into datas, the list given to the adapter.
            ToutiaoData toutiaoData = datas.get(position);
            WebActivity.startActivity(getContext(), toutiaoData.title, toutiaoData.url);
        });
        http(true);
    }

    private void http(boolean isRefresh) {
        map.put("type", "4");
        // Refresh sends "1"; load-more sends pageNum, for example "2" after the first successful
        // load.
        map.put("pageNum", (isRefresh ? "1" : pageNum + ""));
        map.put("pageSize", "20");
        HttpUtils.getHttp().article(map).enqueue(new HttpNormalCallback<List<ToutiaoData>>(activity) {
            @Override
            protected void onSuccess(List<ToutiaoData> result) {
                refreshLayout.finishRefresh(true);
                // Size before adding marks the first inserted position for
                // notifyItemRangeInserted.
                int size = datas.size();
                if (isRefresh) {
                    pageNum = 1;
                    datas.clear();
                    datas.addAll(result);
                    toutiaoAdapter.notifyDataSetChanged();
                } else {
                    datas.addAll(result);
                    toutiaoAdapter.notifyItemRangeInserted(size, result.size());
                }
                pageNum++;
                // An empty result marks the end of load-more, though pageNum has already moved on
                // by one.
                if (result.size() == 0)
                    toutiaoAdapter.getLoadMoreModule().loadMoreEnd();
                else
                    toutiaoAdapter.getLoadMoreModule().loadMoreComplete();
            }

            @Override
            protected void onFail(int code, String url, String message) {
                refreshLayout.finishRefresh(false);
                // The failed load-more leaves pageNum alone, so it requests the same page when it
                // runs again.
                toutiaoAdapter.getLoadMoreModule().loadMoreFail();
            }
        }.setShowLoading(datas.size() == 0));
    }

    @Override
    protected int onCreateLayout() {
        return R.layout.fragment_toutiao;
    }
}
