/*
 * Lists the entrusts the current user has taken on, using the same queryAcceptedEntrust endpoint
 * with queryMy set to "0". A pull-to-refresh and a successful cancel both reload the whole list
 * through http(true). Each row offers three actions: calling the contact after a confirmation that
 * shows the nickname and mobile, cancelling the entrust after confirmation, or viewing its image
 * in a PhotoDialog.
 */
package com.xh.fabaowang.ui.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xh.baselibrary.utils.ToastUtils;
import com.xh.fabaowang.R;
import com.xh.fabaowang.adapter.MyDaliAdapter;
import com.xh.fabaowang.base.BaseActivity;
import com.xh.fabaowang.bean.DailiAnjianData;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;
import com.xh.fabaowang.ui.dialog.PhotoDialog;
import com.xh.fabaowang.utils.CodeUtils;
import com.xh.fabaowang.view.CommonDialog;
import com.xh.fabaowang.view.OnCommentListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的代理
 *
 * Lists the user's own accepted entrusts, with calling the contact, cancelling and viewing the
 * image.
 */
public class MyDaliActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private MyDaliAdapter myDaliAdapter;
    /**
     * The adapter holds this same list instance, so http clears and refills it in place.
     */
    private List<DailiAnjianData> myDailiDataList;

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitile("我的代理");
        refreshLayout = v.getView(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // The spinner is stopped immediately; the request's own loading dialog covers the
            // wait.
            MyDaliActivity.this.refreshLayout.finishRefresh(true);
            http(true);
        });

        myDailiDataList = new ArrayList<>();
        myDaliAdapter = new MyDaliAdapter(myDailiDataList);
        myDaliAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row object is taken from the backing list by adapter position, and each
                // dialog below captures it for its confirm action.
                DailiAnjianData dailiAnjianData = myDailiDataList.get(position);
                if (view.getId() == R.id.tv_lianxiren) {
                    CommonDialog.newInstance(MyDaliActivity.this).setTitleText("操作提示")
                            .setMsgText("即将拨打用户名为：" + dailiAnjianData.nickname + "，手机号为：" + dailiAnjianData.mobile + "的用户")
                            .setOnCommentListener(new OnCommentListener() {
                                @Override
                                public void onDetermine(String... strings) {
                                    // Dials the mobile shown in the confirmation message.
                                    CodeUtils.callPhone(MyDaliActivity.this, dailiAnjianData.mobile);
                                }

                                @Override
                                public void onCancel(String... strings) {

                                }
                            })
                            .show();
                }
                if (view.getId() == R.id.tv_chexiao) {
                    CommonDialog.newInstance(MyDaliActivity.this).setTitleText("操作提示")
                            .setMsgText("确定取消此委托？")
                            .setOnCommentListener(new OnCommentListener() {
                                @Override
                                public void onDetermine(String... strings) {
                                    // Cancels by id; the list is reloaded only after the server
                                    // reports success.
                                    cancelEntrust(dailiAnjianData.id);

                                }

                                @Override
                                public void onCancel(String... strings) {

                                }
                            })
                            .show();
                }
                if (view.getId() == R.id.tv_lockimg) {
                    new PhotoDialog(MyDaliActivity.this, dailiAnjianData.image).show();
                }
            }
        });
        myDaliAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.list_empty, null));
        v.setRecyclerViewLayoutManager(R.id.recycler_view, new LinearLayoutManager(this)).setAdapter(myDaliAdapter);
        http(true);
    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_mydaili;
    }


    /**
     * Posts {"id": id}, then on success shows a toast and refetches the list, so the row's new
     * state comes from the server.
     */
    private void cancelEntrust(String id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        HttpUtils.postHttp(jsonObject)
                .cancelEntrust()
                .enqueue(new HttpNormalCallback<String>(this) {
                    @Override
                    protected void onSuccess(String s) {
                        ToastUtils.show("取消成功");
                        http(true);
                    }
                }.setShowLoading(true));
    }


    /**
     * 查询代理
     */
    private void http(boolean shuaxin) {
        // Only queryMy is sent, without the status or city and type filters that the case-agency
        // screen sends to this same endpoint.
        Map<String, String> param = new HashMap<>();
        param.put("queryMy", "0");

        HttpUtils.getHttp()
                .queryAcceptedEntrust(param)
                .enqueue(new HttpNormalCallback<List<DailiAnjianData>>(this) {
                    @Override
                    protected void onSuccess(List<DailiAnjianData> list) {
                        // Rows are cleared only when a response arrives, so a failed request keeps
                        // the old rows.
                        if (shuaxin) {
                            myDailiDataList.clear();
                        }
                        myDailiDataList.addAll(list);
                        myDaliAdapter.notifyDataSetChanged();


                    }

                    @Override
                    protected void onFail(int code, String url, String message) {

                    }
                }.setShowLoading(true));
    }
}
