/*
 * Shows entrusts with status 0 that can be taken on, optionally filtered by city and entrust type.
 * A pull-to-refresh, a city choice or a type choice each call http(true), which rebuilds the query
 * from the current filter fields and replaces the list. Tapping a row's tv_login asks for
 * confirmation and then posts acceptedEntrust. On success the user is offered a jump to
 * MyDaliActivity, which also closes this screen. The region tree for the city dialog is fetched
 * once in init.
 */
package com.xh.fabaowang.ui.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xh.baselibrary.listener.OnClickListener;
import com.xh.fabaowang.R;
import com.xh.fabaowang.adapter.AnjiandailiAdapter;
import com.xh.fabaowang.base.BaseActivity;
import com.xh.fabaowang.bean.DailiAnjianData;
import com.xh.fabaowang.bean.HetongleixingData;
import com.xh.fabaowang.bean.ShengData;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;
import com.xh.fabaowang.ui.dialog.CityDialog;
import com.xh.fabaowang.ui.dialog.PhotoDialog;
import com.xh.fabaowang.ui.use.AnjianweituoDialog;
import com.xh.fabaowang.view.CommonDialog;
import com.xh.fabaowang.view.OnCommentListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 案件代理
 *
 * Lists open case entrusts that can be taken on, with city and type selectors.
 */
public class MyAnjianDailiActivity extends BaseActivity implements OnClickListener {
    /**
     * Load-more is turned off, so every caller of http passes true.
     */
    private SmartRefreshLayout refreshLayout;
    private AnjiandailiAdapter adapter;
    /**
     * The adapter was built on this very list, so http changes it in place and must not replace
     * it.
     */
    private List<DailiAnjianData> dataList;
    private CityDialog cityDialog;
    /**
     * Null means no city filter is applied.
     */
    private ShengData shengData;

    private AnjianweituoDialog anjianweituoDialog;
    /**
     * Null means no entrust-type filter is applied.
     */
    private HetongleixingData hetongleixingData;


    @Override
    protected void init(Bundle savedInstanceState) {
        setTitile("案件代理");
        refreshLayout = v.getView(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // The spinner is stopped at once rather than when the response arrives; the loading
            // dialog from setShowLoading covers the wait.
            MyAnjianDailiActivity.this.refreshLayout.finishRefresh(true);
            http(true);
        });

        dataList = new ArrayList<>();
        adapter = new AnjiandailiAdapter(dataList);
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.list_empty, null));
        v.setRecyclerViewLayoutManager(R.id.recycler_view, new LinearLayoutManager(this)).setAdapter(adapter);
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            // position indexes dataList directly because the adapter displays this same list.
            DailiAnjianData data = dataList.get(position);
            if (view.getId() == R.id.tv_login) {
                CommonDialog.newInstance(MyAnjianDailiActivity.this).setTitleText("操作提示")
                        .setMsgText("确定代理此委托？")
                        .setOnCommentListener(new OnCommentListener() {
                            @Override
                            public void onDetermine(String... strings) {
                                acceptedEntrust(data.id);
                            }

                            @Override
                            public void onCancel(String... strings) {

                            }
                        })
                        .show();
            }
            if (view.getId() == R.id.tv_lockimg) {
                new PhotoDialog(this, data.image).show();
            }
        });

        // Picking a city stores it, shows its name and reloads with the new filter.
        cityDialog = new CityDialog(this);
        cityDialog.setOnSelectedListener(new CityDialog.OnSelectedListener() {
            @Override
            public void getTime(ShengData data) {
                shengData = data;
                v.setText(R.id.tv_city, data.areaName);
                http(true);
            }
        });


        anjianweituoDialog = new AnjianweituoDialog(this);
        // Picking an entrust type works the same way: it stores the type, shows the name and
        // reloads.
        anjianweituoDialog.setLeixing(leixing -> {
            v.setText(R.id.tv_type, leixing.name);
            hetongleixingData = leixing;
            http(true);
        });

        treeList();
        v.setOnClickListener(this, R.id.linear_city, R.id.linear_type);
        http(true);
    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_myanjiandaili;
    }


    /**
     * Posts {"id": id}. The list is not reloaded here; the success dialog either opens
     * MyDaliActivity and finishes this screen, or leaves the screen as it is.
     */
    final void acceptedEntrust(String id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);

        HttpUtils.postHttp(jsonObject)
                .acceptedEntrust()
                .enqueue(new HttpNormalCallback<String>(this) {
                    @Override
                    protected void onSuccess(String s) {
                        CommonDialog.newInstance(MyAnjianDailiActivity.this).setTitleText("温馨提示")
                                .setMsgText("代理成功，是否到我的代理中查看")
                                .setOnCommentListener(new OnCommentListener() {
                                    @Override
                                    public void onDetermine(String... strings) {
                                        skipActivity(MyDaliActivity.class);
                                        finish();
                                    }

                                    @Override
                                    public void onCancel(String... strings) {

                                    }
                                })
                                .show();
                    }
                }.setShowLoading(true));
    }


    /**
     * 查询代理
     */
    private void http(boolean shuaxin) {
        // Status "0", with the picked city and entrust type once chosen.
        Map<String, String> param = new HashMap<>();
        param.put("status", "0");
        if (shengData != null) param.put("cityCode", shengData.areaCode);
        if (hetongleixingData != null) param.put("typeEntrustId", hetongleixingData.id);

        // The old rows are cleared only when a response arrives, so a failed request leaves the
        // previous list on screen; with shuaxin false the results would be appended instead.
        HttpUtils.getHttp()
                .queryAcceptedEntrust(param)
                .enqueue(new HttpNormalCallback<List<DailiAnjianData>>(this) {
                    @Override
                    protected void onSuccess(List<DailiAnjianData> list) {
                        if (shuaxin) {
                            dataList.clear();
                        }
                        dataList.addAll(list);
                        adapter.notifyDataSetChanged();


                    }

                    @Override
                    protected void onFail(int code, String url, String message) {

                    }
                }.setShowLoading(true));
    }


    /**
     * Same region-tree request as on the verification screen; a failure is ignored.
     */
    private void treeList() {
        Map<String, String> map = new HashMap<>();
        HttpUtils.getHttp()
                .treeList(map)
                .enqueue(new HttpNormalCallback<List<ShengData>>(this) {
                    @Override
                    protected void onSuccess(List<ShengData> datas) {
                        cityDialog.setDatas(datas);
                    }

                    @Override
                    protected void onFail(int code, String url, String message) {

                    }
                }.setShowLoading(true));
    }

    /**
     * Only linear_city and linear_type are registered in init, so only these two branches can run.
     */
    @Override
    public void OnClickListener(View v) {
        if (v.getId() == R.id.linear_city) {
            cityDialog.show();
        }
        if (v.getId() == R.id.linear_type) {
            anjianweituoDialog.show();
        }
    }
}
