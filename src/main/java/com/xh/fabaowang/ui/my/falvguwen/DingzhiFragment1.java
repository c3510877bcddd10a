/*
 * Shows a paged list of DingzhiData records from myCustomContract with status "0", 20 per page.
 * The user can open an item's progress screen or mark an item finished. Pull-to-refresh calls
 * http(true), which fetches page 1 and replaces the list. Scrolling to the end calls http(false),
 * which fetches the page held in pageNum and appends it. Both paths share pageNum, which each
 * success advances and each failure leaves alone.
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

public class DingzhiFragment1 extends BaseFragment {


    private SmartRefreshLayout refreshLayout;
    private List<DingzhiData> zixunDataList;
    private DingzhiAdapter dingzhiAdapter;

    public static DingzhiFragment1 newInstance(String title) {
        DingzhiFragment1 indexFragment = new DingzhiFragment1();
        indexFragment.setTitle(title);
        return indexFragment;
    }

    @Override
    protected int onCreateLayout() {
        return R.layout.fragment_zixun;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        zixunDataList = new ArrayList<>();
        refreshLayout = v.getView(R.id.refreshLayout);
        // The refresh layout's own load-more is turned off, because paging is handled by the
        // adapter's load-more module below.
        refreshLayout.setEnableLoadMore(false);
        dingzhiAdapter = new DingzhiAdapter(zixunDataList);
        dingzhiAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // When the adapter reaches its end, it requests the next page using pageNum without
        // resetting it.
        dingzhiAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            http(false);
        });
        // With no item animator, rows appended by notifyItemRangeInserted and changed rows appear
        // without animation.
        v.getRecyclerView(R.id.recycler_view).setItemAnimator(null);
        // Unlike the other lists, the refresh indicator is closed in the response callbacks, so it
        // stays visible until the reply or failure arrives.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            http(true);
        });
        dingzhiAdapter.type = 0;
        dingzhiAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.list_empty, null));
        dingzhiAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DingzhiData dingzhiData = zixunDataList.get(position);
                // The record goes into mIntent as it is. Unlike the other lists, typeContractName
                // is not overwritten here.
                if(view.getId()==R.id.tv_lock){
                    mIntent.putExtra("dingzhiData", dingzhiData);
                    skipActivity(RenwujinduActivity.class);
                }

                if(view.getId()==R.id.tv_wancheng){
                    CommonDialog.newInstance(activity).setTitleText("温馨提示").setMsgText("请问确定完成吗？").setOnCommentListener(new OnCommentListener() {
                        @Override
                        public void onDetermine(String... s) {
                            // Only confirming the dialog sends the finish request; a successful
                            // finish reloads from page 1.
                            finishCustomContract(dingzhiData.id);
                        }

                        @Override
                        public void onCancel(String... s) {

                        }
                    }).show();
                }
            }
        });
        http(true);
        v.setRecyclerViewLayoutManager(R.id.recycler_view, new LinearLayoutManager(activity)).setAdapter(dingzhiAdapter);
    }

    /**
     * The next page to ask for when loading more. It starts at 1, and after each successful page
     * it is one more than the page just received.
     */
    private int pageNum = 1;

    private void finishCustomContract(String id) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        HttpUtils.postHttp(params).finishCustomContract().enqueue(new HttpNormalCallback<String>(activity) {
            @Override
            protected void onSuccess(String data) {
                http(true);
            }
            @Override
            protected void onFail(int code, String url, String message) {
            }
        }.setShowLoading(true));
    }

    private void http(boolean isRefresh) {
        Map map = new HashMap();
        map.put("status", "0");
        // A refresh always asks for page 1 whatever pageNum holds. Loading more asks for pageNum
        // as a decimal string.
        map.put("pageNum", isRefresh ? "1" : pageNum + "");
        map.put("pageSize", "20");
        // The setShowLoading argument is worked out when the request is built, so it is true only
        // if the list is empty at call time, such as on the first load.
        HttpUtils.getHttp().myCustomContract(map).enqueue(new HttpNormalCallback<List<DingzhiData>>(activity) {
            @Override
            protected void onSuccess(List<DingzhiData> d) {
                refreshLayout.finishRefresh(true);
                // This is the row count before the new page is added, and it becomes the start
                // index for the range insert.
                int dataSize = zixunDataList.size();
                if (isRefresh) {
                    // A refresh resets the counter, so the increment below leaves pageNum at 2,
                    // ready for the next page.
                    pageNum = 1;
                    zixunDataList.clear();
                    zixunDataList.addAll(d);
                    dingzhiAdapter.notifyDataSetChanged();
                } else {
                    zixunDataList.addAll(d);
                    // Example: with 20 rows shown, a page of 5 is inserted at positions 20 to 24,
                    // and pageNum goes from 2 to 3.
                    dingzhiAdapter.notifyItemRangeInserted(dataSize, d.size());
                }
                pageNum++;
                // Only an empty page ends paging. A short but non-empty page still allows another
                // load-more request, and the next empty reply then calls loadMoreEnd.
                if (d.size()==0) {
                    dingzhiAdapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    dingzhiAdapter.getLoadMoreModule().loadMoreComplete();
                }
            }

            @Override
            protected void onFail(int code, String url, String message) {
                // On failure pageNum is not advanced, so the next load-more asks for the same page
                // again.
                refreshLayout.finishRefresh(false);
                dingzhiAdapter.getLoadMoreModule().loadMoreFail();
            }
        }.setShowLoading(zixunDataList.size() == 0));
    }
}
