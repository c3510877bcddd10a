/*
 * Lets a user submit a request made of the content, mobile and email fields through
 * submitLawyerletter, started either by this screen's two buttons or by a LvshiEvent. init shows
 * lawyerletterPrice from the init data and, for members, hides the purchase controls. The server
 * reply decides the next step: a non-null OrderSnData opens PayActivity, and a null one offers a
 * dialog that opens MyLvshihanActivity. The activity is registered with EventBus from init until
 * onDestroy, so events reach it only while it is alive.
 */
package com.xh.fabaowang.ui.use;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.xh.baselibrary.listener.OnClickListener;
import com.xh.fabaowang.R;
import com.xh.fabaowang.base.BaseActivity;
import com.xh.fabaowang.bean.OrderSnData;
import com.xh.fabaowang.event.LvshiEvent;
import com.xh.fabaowang.http.ApiAddress;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;
import com.xh.fabaowang.ui.PayActivity;
import com.xh.fabaowang.ui.login.PasswordLoginActivity;
import com.xh.fabaowang.ui.my.falvguwen.MyLvshihanActivity;
import com.xh.fabaowang.utils.CodeUtils;
import com.xh.fabaowang.utils.UserUtils;
import com.xh.fabaowang.view.CommonDialog;
import com.xh.fabaowang.base.DialogManager;
import com.xh.fabaowang.view.OnCommentListener;
import com.xh.fabaowang.web.WebActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LvshiActivity extends BaseActivity implements OnClickListener {
    @Override
    protected void init(Bundle savedInstanceState) {
        // This pairs with the unregister call in onDestroy; while registered, each LvshiEvent
        // re-enters submitLawyerletter with that event's payType.
        EventBus.getDefault().register(this);
        setTitile("律师函");
        v.setOnClickListener(this, R.id.tv_vipbuy, R.id.tv_tijiao);
        // getInitData is null-checked so both price labels keep their layout text when init data
        // is not loaded.
        if (UserUtils.getInitData() != null) {
            v.setText(R.id.tv_lvshijia, "￥" + UserUtils.getInitData().lawyerletterPrice);
            v.setText(R.id.tv_qian, "支付金额：￥" + UserUtils.getInitData().lawyerletterPrice);
        }
        // For members, INVISIBLE keeps tv_vipbuy's space in the layout while linear_vipinfo
        // collapses with GONE; the free-letter hint appears only when getSurplus is also non-null.
        if (CodeUtils.checkVip(this)) {
            if (UserUtils.getSurplus() != null) {
                v.setVisible(R.id.tv_vip_hit, true);
                v.setText(R.id.tv_vip_hit, "会员免费出具律师函");
            }

            v.setVisibility(R.id.tv_vipbuy, View.INVISIBLE);
            v.setVisibility(R.id.linear_vipinfo, View.GONE);
        }
    }

    /**
     * MAIN thread mode matters because submitLawyerletter reads EditText contents, which must
     * happen on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LvshiEvent event) {
        submitLawyerletter(event.payType);
    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_lvshi;
    }

    @Override
    public void onDestroy() {
        // Open dialogs are dismissed before unregistering and before super.onDestroy, so none
        // outlive the window they were shown in.
        DialogManager.getInstance().dismissAllDialog();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void OnClickListener(View v) {
        // The login check comes first; a logged-in non-member is sent to the VIP web page, and a
        // member submits directly with payType "vip".
        if (v.getId() == R.id.tv_vipbuy) {
            if (!CodeUtils.checkLogin(this)) {
                skipActivity(PasswordLoginActivity.class);
                return;
            }

            if (!CodeUtils.checkVip(LvshiActivity.this)) {
                WebActivity.startActivity(LvshiActivity.this, "", ApiAddress.VIP);
            } else {
                submitLawyerletter("vip");
            }
            return;
        }

        if (v.getId() == R.id.tv_tijiao) {

            if (!CodeUtils.checkLogin(this)) {
                skipActivity(PasswordLoginActivity.class);
                return;
            }

            // Members, whose tv_vipbuy is hidden, submit here with payType "vip".
            if (!CodeUtils.checkVip(LvshiActivity.this)) {
                submitLawyerletter(null);
            } else {
                submitLawyerletter("vip");
            }
        }
    }

    /**
     * With a null payType the key is left out of the body entirely. For example, null sends only
     * content, mobile and email, while "vip" adds payType:"vip".
     */
    private void submitLawyerletter(String payType) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content", v.getText(R.id.edt_neirong));
        jsonObject.put("mobile", v.getText(R.id.edt_phone));
        jsonObject.put("email", v.getText(R.id.edt_email));
        if (payType != null) {
            jsonObject.put("payType", payType);
        }

        // The callback is bound to this activity and setShowLoading(true) shows a loading
        // indicator during the request; no onFail override is given here.
        HttpUtils.postHttp(jsonObject).submitLawyerletter().enqueue(new HttpNormalCallback<OrderSnData>(this) {
            @Override
            protected void onSuccess(OrderSnData orderSn) {
                if (orderSn != null) {
                    // buyType "4" tags this order as a lawyer letter; the consultation screen uses
                    // "5" for the same PayActivity.
                    orderSn.buyType = "4";
                    mIntent.putExtra("orderSnData", orderSn);
                    skipActivity(PayActivity.class);
                } else {
                    // With a null order PayActivity is skipped; cancel leaves the user on the
                    // form, and confirm opens MyLvshihanActivity and finishes this screen so Back
                    // does not return to the submitted form.
                    CommonDialog.newInstance(LvshiActivity.this).setTitleText("温馨提示").setMsgText("提交完成，是否到个人中心查看").setOnCommentListener(new OnCommentListener() {
                        @Override
                        public void onCancel(String... name) {

                        }

                        @Override
                        public void onDetermine(String... name) {
                            skipActivity(MyLvshihanActivity.class);
                            finish();
                        }
                    }).show();
                }
            }
        }.setShowLoading(true));
    }

}
