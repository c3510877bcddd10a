/*
 * Shows one tab of custom contracts as a paged list fetched with status "1", twenty rows per page,
 * with pull-to-refresh, automatic load-more and per-row actions. The adapter is built on the
 * backing list, so every fetch edits that list in place and then notifies the adapter. The initial
 * load, a pull refresh and a successful delete all call http(true), which starts again at page 1
 * and replaces the rows. The adapter's load-more callback calls http(false), which appends the
 * page held in pageNum. A row can be deleted after a confirmation dialog or opened in
 * RenwujinduActivity.
 */
package com.xh.fabaowang.ui.my.falvguwen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xh.baselibrary.ui.BaseFragment;
import com.xh.fabaowang.R;
import com.xh.fabaowang.adapter.DingzhiAdapter;
import com.xh.fabaowang.bean.DingzhiData;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;
import com.xh.fabaowang.view.CommonDialog;
import com.xh.fabaowang.view.OnCommentListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DingzhiFragment2 extends BaseFragment {
    /**
     * The same list instance the adapter displays, so adapter positions index straight into it.
     */
    private List<DingzhiData> zixunDataList;
    /**
     * Page the next load-more asks for; after any successful fetch it is one past the page just
     * loaded.
     */
    private int pageNum = 1;
    private DingzhiAdapter dingzhiAdapter;
    private SmartRefreshLayout refreshLayout;

    public static DingzhiFragment2 newInstance(String title) {
        DingzhiFragment2 fragment = new DingzhiFragment2();
        fragment.setTitle(title);
        return fragment;
    }

    @Override
    protected int onCreateLayout() {
        return R.layout.fragment_zixun;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        zixunDataList = new ArrayList<>();
        refreshLayout = v.getView(R.id.refreshLayout);
        // The refresh layout does only pull-to-refresh; paging comes from the adapter's load-more
        // module set up below.
        refreshLayout.setEnableLoadMore(false);

        dingzhiAdapter = new DingzhiAdapter(zixunDataList);
        dingzhiAdapter.getLoadMoreModule().setAutoLoadMore(true);
        dingzhiAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> http(false));
        v.getRecyclerView(R.id.recycler_view).setItemAnimator(null);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            http(true);
        });
        dingzhiAdapter.type=1;
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.list_empty, null);
        dingzhiAdapter.setEmptyView(emptyView);
        dingzhiAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The adapter's data is this same list, so position selects the row that was
                // tapped.
                DingzhiData dingzhiData=zixunDataList.get(position);
                if(view.getId()==R.id.tv_delet){
                    // The delete request is sent only from the dialog's confirm callback;
                    // cancelling does nothing.
                    CommonDialog.newInstance(activity).setTitleText("温馨提示").setMsgText("请问确定删除吗？").setOnCommentListener(new OnCommentListener() {
                        @Override
                        public void onDetermine(String... args) {
                            deleteCustomContract(dingzhiData.id);

                        }

                        @Override
                        public void onCancel(String... args) {

                        }
                    }).show();

                }
                if(view.getId()==R.id.tv_lock){
                    // The tapped item is passed as extra "dingzhiData" to RenwujinduActivity.
                    mIntent.putExtra("dingzhiData",dingzhiData);
                    skipActivity(RenwujinduActivity.class);
                }
            }
        });
        v.setRecyclerViewLayoutManager(R.id.recycler_view, new LinearLayoutManager(activity)).setAdapter(dingzhiAdapter);
        // Initial load of page 1; the list is still empty here, so the loading indicator is shown.
        http(true);

    }

    /**
     * Posts {"id": id} to delete one contract. On success the list reloads from page 1 so it
     * matches the server; on failure the list stays as it was.
     */
    private void deleteCustomContract(String id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id",id);
        HttpUtils.postHttp(jsonObject).deleteCustomContract().enqueue(new HttpNormalCallback<String>(activity) {
            @Override
            protected void onSuccess(String data) {
                http(true);
            }

            @Override
            protected void onFail(int code, String url, String message) {

            }
        }.setShowLoading(true));
    }

    /**
     * With isFirst true it requests page 1 and replaces the list; with false it requests pageNum
     * and appends. Example: a refresh leaves pageNum at 2, so the first load-more asks for page 2
     * and leaves pageNum at 3.
     */
    private void http(boolean isFirst) {
        Map<String, String> map = new HashMap<>();
        map.put("status", "1");
        map.put("pageNum", isFirst ? "1" : pageNum + "");
        map.put("pageSize", "20");
        // The loading indicator is shown only when the list is empty at request time, so a refresh
        // or load-more on a filled list runs without it.
        HttpUtils.getHttp().myCustomContract(map).enqueue(new HttpNormalCallback<List<DingzhiData>>(activity) {
            @Override
            protected void onSuccess(List<DingzhiData> list) {
                refreshLayout.finishRefresh(true);
                // The count is taken before any change so an append can report where the new rows
                // start: with 20 rows and a 20-row page, rows 20 to 39 are announced.
                int size = zixunDataList.size();
                if (isFirst) {
                    // Reset before the shared increment below, so a refresh always leaves pageNum
                    // at 2.
                    pageNum = 1;
                    zixunDataList.clear();
                    zixunDataList.addAll(list);
                    dingzhiAdapter.notifyDataSetChanged();
                } else {
                    zixunDataList.addAll(list);
                    dingzhiAdapter.notifyItemRangeInserted(size, list.size());
                }
                pageNum++;
                // Only an empty page ends load-more; a page shorter than 20 still lets the next
                // scroll request one more page.
                if (list.size() == 0) {
                    dingzhiAdapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    dingzhiAdapter.getLoadMoreModule().loadMoreComplete();
                }
            }

            @Override
            protected void onFail(int code, String url, String message) {
                // On failure the pull indicator stops as unsuccessful and load-more enters its
                // failed state; the list and pageNum are unchanged.
                refreshLayout.finishRefresh(false);
                dingzhiAdapter.getLoadMoreModule().loadMoreFail();
            }
        }.setShowLoading(zixunDataList.size() == 0));

    }
}
