/*
 * Screen for ordering a ghost-written legal document. The user picks a document type from
 * WenshuDialog, enters content and contact details, and submits through submitForwriteWrit, which
 * is reached from button taps or from a DaixieEvent on EventBus carrying a pay type. When the
 * server returns an order, it goes to PayActivity; when it returns none, a completion dialog
 * offers MydaixieActivity. VIP users see a free-service notice in place of the VIP purchase
 * controls.
 */
package com.xh.fabaowang.ui.use;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.xh.baselibrary.listener.OnClickListener;
import com.xh.fabaowang.R;
import com.xh.fabaowang.base.BaseActivity;
import com.xh.fabaowang.bean.HetongleixingData;
import com.xh.fabaowang.bean.OrderSnData;
import com.xh.fabaowang.event.DaixieEvent;
import com.xh.fabaowang.http.ApiAddress;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;
import com.xh.fabaowang.ui.PayActivity;
import com.xh.fabaowang.ui.login.PasswordLoginActivity;
import com.xh.fabaowang.ui.my.falvguwen.MydaixieActivity;
import com.xh.fabaowang.utils.CodeUtils;
import com.xh.fabaowang.utils.UserUtils;
import com.xh.fabaowang.view.CommonDialog;
import com.xh.fabaowang.base.DialogManager;
import com.xh.fabaowang.view.OnCommentListener;
import com.xh.fabaowang.web.WebActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DaixieActivity extends BaseActivity implements OnClickListener {

    private WenshuDialog wenshuDialog;

    /**
     * Id of the chosen document type, sent as typeWritId; it stays null until a type is picked.
     */
    private String typeWritId;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Registration is needed for onMessageEvent to receive DaixieEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);
        setTitile("代写文书");
        wenshuDialog = new WenshuDialog(this);
        wenshuDialog.setLeixing(new WenshuDialog.Leixing() {
            @Override
            public void leixing(HetongleixingData data) {
                v.setText(R.id.tv_leixing, data.name);
                typeWritId = data.id;
            }
        });
        v.setOnClickListener(this, R.id.linear_hetongleixing, R.id.tv_vip_buy, R.id.tv_daixie);
        if (UserUtils.getInitData() != null) {
            v.setText(R.id.tv_daixiejia, "￥"+UserUtils.getInitData().forwriteWritPrice);
            v.setText(R.id.tv_qian,"支付金额：￥"+UserUtils.getInitData().forwriteWritPrice);
        }
        // For a VIP, the notice appears only when surplus data exists. The buy button becomes
        // INVISIBLE and keeps its space, while the VIP info block is GONE.
        if (CodeUtils.checkVip(this)) {
            if (UserUtils.getSurplus() != null) {
                v.setVisible(R.id.tv_vip_hit,true);
                v.setText(R.id.tv_vip_hit,"会员免费代写文书");
            }
            v.setVisibility(R.id.tv_vip_buy, View.INVISIBLE);
            v.setVisibility(R.id.linear_vipinfo,View.GONE);
        }
    }

    /**
     * Runs on the main thread and submits with the pay type carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DaixieEvent event) {
        submitForwriteWrit(event.payType);
    }


    @Override
    public void onDestroy() {
        // Dismisses all managed dialogs and unregisters before the base teardown, so no event
        // arrives for a destroyed screen.
        DialogManager.getInstance().dismissAllDialog();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void submitForwriteWrit(String payType) {
        JSONObject object = new JSONObject();
        object.put("typeWritId", typeWritId);
        object.put("content", v.getText(R.id.edt_neirong));
        object.put("mobile", v.getText(R.id.edt_phone));
        object.put("email", v.getText(R.id.edt_email));
        // A null pay type leaves the key out of the request body.
        if (payType != null) {
            object.put("payType", payType);
        }
        HttpUtils.postHttp(object).submitForwriteWrit().enqueue(new HttpNormalCallback<OrderSnData>(this) {
            @Override
            protected void onSuccess(OrderSnData data) {
                // A returned order means payment is still due. It is tagged with buyType "3" and
                // handed to PayActivity through mIntent, and this screen stays open.
                if (data != null) {
                    data.buyType = "3";
                    mIntent.putExtra("orderSnData", data);
                    skipActivity(PayActivity.class);
                    return;
                }
                // No order in the response means nothing to pay, so the user is offered the order
                // list instead.
                CommonDialog.newInstance(DaixieActivity.this)
                        .setTitleText("温馨提示")
                        .setMsgText("提交完成，是否到个人中心查看")
                        .setOnCommentListener(new OnCommentListener() {
                            @Override
                            public void onDetermine(String... str) {
                                skipActivity(MydaixieActivity.class);
                                DaixieActivity.this.finish();
                            }

                            @Override
                            public void onCancel(String... str) {

                            }
                        }).show();
            }

            @Override
            protected void onFail(int code, String url, String message) {

            }
        }.setShowLoading(true));
    }

    @Override
    public void OnClickListener(View view) {
        if (view.getId() == R.id.linear_hetongleixing) {
            wenshuDialog.show();
        }
        if (view.getId() == R.id.tv_daixie) {
            // A logged-out user is sent to the login screen and nothing is submitted.
            if (!CodeUtils.checkLogin(DaixieActivity.this)) {
                skipActivity(PasswordLoginActivity.class);
                return;
            }
            // Sends without payType for non-VIP users. A VIP, whose VIP button is hidden, submits
            // with payType "vip".
            if (!CodeUtils.checkVip(this)) {
                submitForwriteWrit(null);
            } else {
                submitForwriteWrit("vip");
            }
        }
        // A non-VIP is sent to the VIP web page to buy membership; a VIP submits with pay type
        // "vip".
        if (view.getId() == R.id.tv_vip_buy) {
            if (!CodeUtils.checkLogin(DaixieActivity.this)) {
                skipActivity(PasswordLoginActivity.class);
                return;
            }
            if (!CodeUtils.checkVip(this)) {
                WebActivity.startActivity(this,"",ApiAddress.VIP);
            }else {
                submitForwriteWrit("vip");
            }
        }
    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_daixie;
    }
}
