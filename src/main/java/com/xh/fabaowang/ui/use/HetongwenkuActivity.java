/*
 * Contract library screen: a two-column paged grid of contracts with keyword search and type and
 * industry filters; tapping an item opens HetongActvity. Every request goes through http(), which
 * sends the shared map of query parameters. The search key, the popup callback and pull-to-refresh
 * ask for page one, and load-more asks for the next page. A response also refreshes the filter
 * popup's options when both option lists are present.
 */
package com.xh.fabaowang.ui.use;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xh.baselibrary.listener.OnClickListener;
import com.xh.fabaowang.R;
import com.xh.fabaowang.adapter.HetongAdapter;
import com.xh.fabaowang.base.BaseActivity;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HetongwenkuActivity extends BaseActivity implements OnClickListener {

    private HetongAdapter hetongAdapter;
    private SmartRefreshLayout refreshLayout;
    private List<HetongData.HetongListData> datas;
    /**
     * Kept across requests, so a filter set in the popup stays in force for later searches,
     * refreshes and pages until it is replaced.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Page requested by load-more; after each successful response it is one past the page just
     * loaded.
     */
    private int pageNum=1;
    private HetongPopwindow hetongPopwindow;
    private EditText edt_search;

    private int count=0;


    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_hetong;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        hideTopView();
        hetongPopwindow=new HetongPopwindow(this);
        hetongPopwindow.setLeixing(new HetongPopwindow.Leixing() {
            @Override
            public void leixing(String id, int index) {
                if (index==0){
                    map.put("contractTypeIds",id);
                    http(true);
                }
                if (index==1){
                    map.put("industryTypeIds",id);
                    http(true);
                }
            }
        });
        initList();
        v.setOnClickListener(this, R.id.linear_leixing,R.id.linear_hangye,R.id.img_back);
        edt_search=v.getEditText(R.id.edt_search);
        edt_search.setOnEditorActionListener((v1, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideInput();
                http(true);
                return true;
            }
            return false;
        });
        http(true);
    }

    /**
     * shuaxin true asks for page 1 and replaces the list; false asks for pageNum and appends.
     * After a refresh, pageNum is 2, so the first load-more asks for page 2, appends its rows and
     * leaves pageNum at 3.
     */
    private void http( boolean shuaxin) {
        map.put("pageNum",shuaxin?"1":pageNum+"");
        map.put("pageSize","20");
        map.put("keyword", v.getText(R.id.edt_search));
        map.put("getIndustryType",count+"");
        HttpUtils.getHttp()
                .contract(map)
                .enqueue(new HttpNormalCallback<HetongData>(this) {
                    @Override
                    protected void onSuccess(HetongData data) {
                        refreshLayout.finishRefresh(true);
                        // Taken before any change, so notifyItemRangeInserted starts at the old
                        // end of the list.
                        int oldSize=datas.size();
                        if (shuaxin){
                            pageNum=1;
                            datas.clear();
                            datas.addAll(data.list);
                            hetongAdapter.notifyDataSetChanged();
                        }else{
                            datas.addAll(data.list);
                            hetongAdapter.notifyItemRangeInserted(oldSize,data.list.size());
                        }
                        if (data.typeContractList!=null && data.typeIndustryList!=null){
                            hetongPopwindow.setDatas(data);
                        }


                        pageNum++;
                        // Only an empty page ends load-more; a page shorter than pageSize 20
                        // leaves it enabled.
                        if (data.list.size()==0){
                            hetongAdapter.getLoadMoreModule().loadMoreEnd();
                        }else{
                            hetongAdapter.getLoadMoreModule().loadMoreComplete();
                        }


                    }

                    @Override
                    protected void onFail(int code, String url, String message) {
                        refreshLayout.finishRefresh(false);
                        hetongAdapter.getLoadMoreModule().loadMoreFail();
                    }
                }.setShowLoading(datas.size() == 0));
    }

    private void initList() {
        refreshLayout = v.getView(R.id.refreshLayout);
        datas = new ArrayList<>();
        hetongAdapter=new HetongAdapter(datas);

        refreshLayout=v.getView(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(refreshLayout -> http(true));

        hetongAdapter.getLoadMoreModule().setAutoLoadMore(true);
        hetongAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> http(false));
        v.getRecyclerView(R.id.recycler_view).setItemAnimator(null);
        v.setRecyclerViewLayoutManager(R.id.recycler_view, new GridLayoutManager(this, 2)).setAdapter(hetongAdapter);

        hetongAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
               // The tapped contract's id becomes the "id" extra that HetongActvity reads.
               mIntent.putExtra("id", datas.get(position).id);
               skipActivity(HetongActvity.class);
            }
        });
    }


    @Override
    public void OnClickListener(View v) {
        if (v.getId()==R.id.linear_leixing){
            // The popup opens under the tapped tab, then showList picks which grid is visible and
            // which list reset and confirm act on.
            hetongPopwindow.showAsDropDown(v);
            hetongPopwindow.showList(0);
        }
        if (v.getId()==R.id.linear_hangye){
            hetongPopwindow.showAsDropDown(v);
            hetongPopwindow.showList(1);
        }
        if (v.getId()==R.id.img_back){
            finish();
        }
    }
}
