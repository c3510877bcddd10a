/*
 * Lists the user's MyHetongData records in a paged RecyclerView with pull-to-refresh and automatic
 * load-more. init wires the adapter, the refresh layout and the row click handler, then calls
 * http(true) for the first page. http sends pageNum and a fixed pageSize of 20 to queryMy. On
 * success a refresh replaces the list while a load-more appends to it, and pageNum then advances
 * for the next request. Tapping a row opens HetongActvity with that row's id.
 */
package com.xh.fabaowang.ui.my.falvguwen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xh.fabaowang.R;
import com.xh.fabaowang.adapter.MyHetongAdapter;
import com.xh.fabaowang.base.BaseActivity;
import com.xh.fabaowang.bean.MyHetongData;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;
import com.xh.fabaowang.ui.use.HetongActvity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyxiazaiActivity extends BaseActivity {

    private MyHetongAdapter myHetongAdapter;
    /**
     * Next page for load-more to request. After each successful refresh it is reset to 1 and then
     * advanced to 2.
     */
    private int pageNum=1;
    /**
     * Backing list handed to the adapter at construction; http mutates it in place and then
     * notifies the adapter.
     */
    private List<MyHetongData> myHetongDataList;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitile("我的合同下载");
        myHetongDataList = new ArrayList<>();
        refreshLayout= v.getView(R.id.refreshLayout);
        // Pull-down is handled by the refresh layout, while paging is driven by the adapter's
        // load-more module, so only one of them requests further pages.
        refreshLayout.setEnableLoadMore(false);
        myHetongAdapter = new MyHetongAdapter(myHetongDataList);
        myHetongAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // Auto load-more fires when the list nears its end and requests whatever page pageNum
        // currently holds.
        myHetongAdapter.getLoadMoreModule().setOnLoadMoreListener(()->{http(false);});
        v.getRecyclerView(R.id.recycler_view).setItemAnimator(null);
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            http(true);
        });
        myHetongAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.list_empty, null));
        myHetongAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The id is read from this activity's list at the clicked position and passed as
                // the extra named id.
                mIntent.putExtra("id",myHetongDataList.get(position).id);
                skipActivity(HetongActvity.class);

            }
        });
        v.setRecyclerViewLayoutManager(R.id.recycler_view, new LinearLayoutManager(this)).setAdapter(myHetongAdapter);
        http(true);
    }

    private void http(boolean isRefresh) {
        Map<String,String> map=new HashMap<>();
        // A refresh always asks for page 1 regardless of pageNum. For example, after two
        // successful loads pageNum is 3, but a pull-down still sends 1.
        map.put("pageNum",isRefresh?"1":pageNum+"");
        map.put("pageSize","20");
        // The blocking loading indicator is shown only when the list holds no rows at the moment
        // of the call, so later pages and non-empty refreshes load quietly.
        HttpUtils.getHttp().queryMy(map).enqueue(new HttpNormalCallback<List<MyHetongData>>(this) {
            @Override
            protected void onSuccess(List<MyHetongData> result) {
                // This runs on load-more success as well, closing the pull-down indicator
                // whichever way the request started.
                refreshLayout.finishRefresh(true);
                // The size before appending is where the new rows start. With 20 rows and a page
                // of 20 more, positions 20 to 39 are announced as inserted.
                int before = myHetongDataList.size();
                if (isRefresh) {
                    pageNum = 1;
                    myHetongDataList.clear();
                    myHetongDataList.addAll(result);
                    myHetongAdapter.notifyDataSetChanged();

                } else {
                    myHetongDataList.addAll(result);
                    myHetongAdapter.notifyItemRangeInserted(before, result.size());
                }

                // After a refresh this makes pageNum 2, so the next load-more asks for the second
                // page; loading page 2 then makes it 3.
                pageNum++;

                // Only an empty page marks the end and stops auto load-more. Any non-empty page,
                // even one shorter than 20, allows another request.
                if (result.size() == 0) {
                    myHetongAdapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    myHetongAdapter.getLoadMoreModule().loadMoreComplete();
                }
            }

            @Override
            protected void onFail(int code, String url, String message) {
                // Both the pull-down and the load-more indicators are failed, whichever started
                // the request. pageNum is left unchanged, so a retry asks for the same page.
                refreshLayout.finishRefresh(false);
                myHetongAdapter.getLoadMoreModule().loadMoreFail();
            }
        }.setShowLoading(myHetongDataList.size()==0));
    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.fragment_zixun;
    }

}
