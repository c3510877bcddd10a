/*
 * Lists lawyers 20 per page, with pull-to-refresh, automatic load-more and two optional filters: a
 * city from CityDialog and a seniority range from TimeDialog. Every refresh and filter change
 * reloads from page 1 through selectAttorneyList(true), while load-more calls it with false to
 * append. treeList fills CityDialog alongside the first list query. Tapping a row passes its
 * LvshiData as the lvshi extra that GongxiangLvshixiangqingActivity reads.
 */
package com.xh.fabaowang.ui.use;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xh.baselibrary.listener.OnClickListener;
import com.xh.fabaowang.R;
import com.xh.fabaowang.adapter.LvshiGongxiangAdapter;
import com.xh.fabaowang.base.BaseActivity;
import com.xh.fabaowang.bean.LvshiData;
import com.xh.fabaowang.bean.ShengData;
import com.xh.fabaowang.bean.TimeData;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;
import com.xh.fabaowang.ui.dialog.CityDialog;
import com.xh.fabaowang.ui.dialog.TimeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GongxianglushiActivity extends BaseActivity implements OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private List<LvshiData> lvshiData;
    private LvshiGongxiangAdapter lvshiGongxiangAdapter;
    /**
     * Next page for load-more; it is 2 after the first successful load.
     */
    private int pageNum = 1;

    private TimeDialog timeDialog;
    /**
     * Bounds taken from the chosen TimeData; while they are null they are left out of the query.
     */
    private String minSeniority;
    private String maxSeniority;

    /**
     * areaCode of the picked city; null means no city filter.
     */
    private String cityCode;
    private CityDialog cityDialog;
    @Override
    protected void init(Bundle savedInstanceState) {
        setTitile("共享律师");
        refreshLayout = v.getView(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            selectAttorneyList(true);
        });

        lvshiData = new ArrayList<>();
        lvshiGongxiangAdapter = new LvshiGongxiangAdapter(lvshiData);
        lvshiGongxiangAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // lvshiData is the same list the adapter shows, so position indexes the tapped
                // row.
                mIntent.putExtra("lvshi", lvshiData.get(position));
                skipActivity(GongxiangLvshixiangqingActivity.class);
            }
        });

        // With auto load-more on, reaching the end of the list calls selectAttorneyList(false)
        // without a tap.
        lvshiGongxiangAdapter.getLoadMoreModule().setAutoLoadMore(true);
        lvshiGongxiangAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            selectAttorneyList(false);
        });
        v.getRecyclerView(R.id.recycler_view).setItemAnimator(null);
        v.setRecyclerViewLayoutManager(R.id.recycler_view, new LinearLayoutManager(this))
                .setAdapter(lvshiGongxiangAdapter);

        cityDialog = new CityDialog(this);
        // Picking a city keeps any seniority range and restarts from page 1.
        cityDialog.setOnSelectedListener(city -> {
            cityCode=city.areaCode;
            v.setText(R.id.tv_city,city.areaName);
            selectAttorneyList(true);
        });
        //选择年限

        timeDialog = new TimeDialog(this);
        timeDialog.setOnSelectedListener(new TimeDialog.OnSelectedListener() {
            @Override
            public void getTime(TimeData data) {
                v.setText(R.id.tv_nianxian, data.text);
                minSeniority=data.minSeniority;
                maxSeniority=data.maxSeniority;
                selectAttorneyList(true);
            }
        });
        v.setOnClickListener(this, R.id.linear_leixing, R.id.linear_hangye);
        treeList();
        selectAttorneyList(true);
    }

    private void selectAttorneyList(boolean shuaxin) {
        // pageNum already points at the next page after each successful load; a refresh resets
        // it only once it succeeds, so a failed one leaves load-more on the page it was at.
        // Filters that are still null are left out of the query.
        Map<String,String> map=new HashMap<>();
        if (cityCode!=null){
            map.put("cityCode",cityCode);
        }
        if (minSeniority!=null){
            map.put("minSeniority",minSeniority);
        }
        if (maxSeniority!=null){
            map.put("maxSeniority", maxSeniority);
        }
        // Worked pages: a refresh sends 1 and on success sets pageNum to 1, then increments it to
        // 2; the next load-more sends 2 and leaves 3.
        map.put("pageNum", "" + (shuaxin ? 1 : pageNum));
        map.put("pageSize", "20");
        HttpUtils.getHttp().selectAttorneyList(map).enqueue(new HttpNormalCallback<List<LvshiData>>(this) {
            @Override
            protected void onSuccess(List<LvshiData> data) {
                refreshLayout.finishRefresh(true);
                // size is read before adding, so the inserted range starts at the old end; 20 rows
                // plus a page of 20 notifies positions 20 to 39.
                int size = lvshiData.size();
                if (shuaxin) {
                    pageNum = 1;
                    lvshiData.clear();
                    lvshiData.addAll(data);
                    lvshiGongxiangAdapter.notifyDataSetChanged();
                } else {
                    lvshiData.addAll(data);
                    lvshiGongxiangAdapter.notifyItemRangeInserted(size, data.size());
                }
                pageNum++;
                // An empty page ends load-more, while any non-empty page, even one shorter than
                // 20, keeps it open.
                if (data.size() == 0) {
                    lvshiGongxiangAdapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    lvshiGongxiangAdapter.getLoadMoreModule().loadMoreComplete();
                }
            }

            @Override
            protected void onFail(int code, String url, String message) {
                refreshLayout.finishRefresh(false);
                // Both the refresh indicator and the load-more indicator are reset, whichever kind
                // of call failed.
                lvshiGongxiangAdapter.getLoadMoreModule().loadMoreFail();
            }
        }.setShowLoading(lvshiData.size() == 0));
    }

    /**
     * Feeds CityDialog its data; a failure is ignored and leaves the dialog without it.
     */
    private  void treeList(){
        HttpUtils.getHttp().treeList(new HashMap<String, String>()).enqueue(new HttpNormalCallback<List<ShengData>>(this) {
            @Override
            protected void onSuccess(List<ShengData> data) {
                cityDialog.setDatas(data);
            }

            @Override
            protected void onFail(int code, String url, String message) {

            }
        }.setShowLoading(true));
    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_gongxianglvshi;
    }

    /**
     * linear_leixing opens the city picker and linear_hangye opens the seniority picker.
     */
    @Override
    public void OnClickListener(View v1) {
        if (v1.getId()==R.id.linear_leixing){
            cityDialog.show();
        }
        if (v1.getId()==R.id.linear_hangye){
            timeDialog.show();
        }
    }
}
