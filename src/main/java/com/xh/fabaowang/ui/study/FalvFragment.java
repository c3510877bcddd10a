/*
 * Shows a two-column grid of articles requested from the article endpoint with type "6", twenty
 * per page. init wires pull-to-refresh to reload page 1 and the adapter's auto load-more to fetch
 * the next page, then starts the first load. The callback in http either replaces or appends to
 * datas and keeps pageNum one ahead of the last loaded page. Tapping an item opens its url and
 * title in WebActivity.
 */
package com.xh.fabaowang.ui.study;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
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

public class FalvFragment extends BaseFragment {

    public static FalvFragment newInstance(String title) {
        FalvFragment f = new FalvFragment();
        f.setTitle(title);
        return f;
    }

    /**
     * Query parameters reused by every request; each http call overwrites all three keys before
     * sending.
     */
    private Map<String, String> map = new HashMap<>();
    private List<ToutiaoData> datas;
    private ToutiaoAdapter toutiaoAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page for load-more; it stays one ahead of the last page that loaded.
     */
    private int pageNum = 1;

    @Override
    protected void init(Bundle savedInstanceState) {
        datas = new ArrayList<>();
        toutiaoAdapter = new ToutiaoAdapter(datas);
        // The adapter shows this while datas is empty, such as before the first page arrives.
        toutiaoAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.list_empty, null));
        refreshLayout = v.getView(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(refreshlayout -> http(true));
        toutiaoAdapter.getLoadMoreModule().setAutoLoadMore(true);
        toutiaoAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> http(false));
        v.getRecyclerView(R.id.recycler_view).setItemAnimator(null);
        v.getRecyclerView(R.id.recycler_view).addItemDecoration(new MyPhotosItemDecoration());
        v.setRecyclerViewLayoutManager(R.id.recycler_view, new GridLayoutManager(activity, 2))
                .setAdapter(toutiaoAdapter);
        toutiaoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // position indexes datas directly, because datas is the list the adapter was built
                // on.
                ToutiaoData toutiaoData = datas.get(position);
                WebActivity.startActivity(getContext(), toutiaoData.title, toutiaoData.url);
            }
        });
        http(true);
    }

    private void http(boolean isRefresh) {
        map.put("type", "6");
        // A refresh always sends page 1 whatever pageNum holds; load-more sends the current
        // pageNum.
        map.put("pageNum", (isRefresh ? "1" : pageNum + ""));
        map.put("pageSize", "20");
        HttpUtils.getHttp().article(map).enqueue(new HttpNormalCallback<List<ToutiaoData>>(activity) {
            @Override
            protected void onSuccess(List<ToutiaoData> result) {
                refreshLayout.finishRefresh(true);
                // Counted before adding, so the inserted range starts where the old list ended: 20
                // rows plus 20 new gives an insert at 20 with count 20.
                int size = datas.size();
                if (isRefresh) {
                    // Reset, then incremented below, so after a refresh the next load-more asks
                    // for page 2.
                    pageNum = 1;
                    datas.clear();
                    datas.addAll(result);
                    toutiaoAdapter.notifyDataSetChanged();
                } else {
                    datas.addAll(result);
                    toutiaoAdapter.notifyItemRangeInserted(size, result.size());
                }
                pageNum++;
                if (result.size() == 0)
                    toutiaoAdapter.getLoadMoreModule().loadMoreEnd();
                else
                    toutiaoAdapter.getLoadMoreModule().loadMoreComplete();
            }

            @Override
            protected void onFail(int code, String url, String message) {
                // pageNum is untouched on failure, so the next load-more asks for the same page
                // again.
                refreshLayout.finishRefresh(false);
                toutiaoAdapter.getLoadMoreModule().loadMoreFail();
            }
        }.setShowLoading(datas.size() == 0));
    }

    @Override
    protected int onCreateLayout() {
        return R.layout.fragment_toutiao;
    }
}
