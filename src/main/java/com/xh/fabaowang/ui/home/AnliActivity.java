/*
 * Lists case entries from the aiLegislationist endpoint, querying with type 2, a fixed search word
 * and twenty items per page. Pull-to-refresh reloads page 1 and replaces the list. Reaching the
 * end of the list triggers the adapter's load-more module, which appends the next page. Both paths
 * share one callback that updates pageNum, the load-more state and the total-count label.
 */
package com.xh.fabaowang.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xh.baselibrary.listener.OnClickListener;
import com.xh.fabaowang.R;
import com.xh.fabaowang.adapter.FaguiAdapter;
import com.xh.fabaowang.base.BaseActivity;
import com.xh.fabaowang.bean.AiLegislationistData;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnliActivity extends BaseActivity implements OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private List<AiLegislationistData.list> aiDataList;
    private FaguiAdapter faguiAdapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        hideTopView();
        aiDataList = new ArrayList<>();
        faguiAdapter = new FaguiAdapter(aiDataList);
        faguiAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.list_empty, null));
        v.setRecyclerViewLayoutManager(R.id.recycler_view, new LinearLayoutManager(this)).setAdapter(faguiAdapter);
        refreshLayout = v.getView(R.id.refreshLayout);
        // Load-more is handled by the adapter's module rather than the refresh layout, which only
        // does pull-to-refresh.
        refreshLayout.setEnableLoadMore(false);
        faguiAdapter.getLoadMoreModule().setAutoLoadMore(true);
        faguiAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> http(false));
        // With item animations off, appended rows appear at once.
        v.getRecyclerView(R.id.recycler_view).setItemAnimator(null);
        refreshLayout.setOnRefreshListener(refreshLayout -> http(true));

        http(true);
        v.setOnClickListener(this, R.id.img_back);
    }

    /**
     * The next page to request on load-more; a successful refresh resets it to 1, and the
     * increment after that makes it 2.
     */
    private int pageNum = 1;

    private void http(boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        map.put("wd", "案例");
        // For example, a refresh asks for page 1 and leaves pageNum at 2; the next load-more asks
        // for page 2 and leaves it at 3. A failed call does not advance it, so a retry asks for
        // the same page.
        map.put("pageNum", isRefresh ? "1" : "" + pageNum);
        map.put("pageSize", "20");
        // The loading indicator shows only if the list is empty when the call is made, so the
        // first load shows it and later pages do not.
        HttpUtils.getHttp().aiLegislationist(map).enqueue(new HttpNormalCallback<AiLegislationistData>(this) {
            @Override
            protected void onSuccess(AiLegislationistData data) {
                refreshLayout.finishRefresh(true);
                // The old size is where the appended rows start, so only the new range is redrawn.
                int position = aiDataList.size();
                if (isRefresh) {
                    pageNum = 1;
                    aiDataList.clear();
                    aiDataList.addAll(data.list);
                    faguiAdapter.notifyDataSetChanged();
                } else {
                    aiDataList.addAll(data.list);
                    faguiAdapter.notifyItemRangeInserted(position, data.list.size());
                }
                pageNum++;
                // An empty page marks the end of the data, so no further load-more is triggered.
                if (data.list.size() == 0) {
                    faguiAdapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    faguiAdapter.getLoadMoreModule().loadMoreComplete();
                }
                v.setText(R.id.tv_count, "共收录" + data.total + "份案例");
            }

            @Override
            protected void onFail(int code, String url, String message) {
                refreshLayout.finishRefresh(false);
                faguiAdapter.getLoadMoreModule().loadMoreFail();
            }
        }.setShowLoading(aiDataList.size() == 0));
    }

    @Override
    public void OnClickListener(View view) {
        if (view.getId() == R.id.img_back) {
            finish();
        }
    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_fagui;
    }
}
