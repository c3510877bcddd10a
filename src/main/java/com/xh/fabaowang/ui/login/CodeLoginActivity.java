/*
 * Screen for signing in with a phone number and an SMS code. init prefills the mobile field from
 * the "mobile" extra, ties the login button's look and enabled state to the text watcher's
 * verdict, and builds the agreement link text. The send-code button validates the number and posts
 * a request; success starts the countdown on that button. The login button validates all fields
 * and needs the agreement box ticked. On success it stores the tokens and user, clears other
 * activities and opens MainActivity.
 */
package com.xh.fabaowang.ui.login;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.xh.baselibrary.listener.OnClickListener;
import com.xh.baselibrary.utils.ActivityManagement;
import com.xh.baselibrary.utils.ToastUtils;
import com.xh.fabaowang.MainActivity;
import com.xh.fabaowang.R;
import com.xh.fabaowang.User;
import com.xh.fabaowang.UserTripartite;
import com.xh.fabaowang.base.BaseActivity;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;
import com.xh.fabaowang.utils.CodeUtils;
import com.xh.fabaowang.utils.CountDownTimerUtils;
import com.xh.fabaowang.utils.TextWatcherUtils;
import com.xh.fabaowang.utils.UserUtils;

public class CodeLoginActivity extends BaseActivity implements OnClickListener {

    private TextWatcherUtils textWatcherUtils;
    private CountDownTimerUtils countDownTimerUtils;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_codelogin;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        hideTopView();
        if (getIntent() != null) {
            String mobile = getIntent().getStringExtra("mobile");
            if (!TextUtils.isEmpty(mobile)) {
                v.setText(R.id.edt_mobile, mobile);
            }
        }
        v.setOnClickListener(this, R.id.img_back, R.id.tv_password_login, R.id.tv_login, R.id.tv_send_code);
        showStatusView(false);
        // The countdown's length comes from the shared CodeUtils.time and it ticks every 1000 ms.
        // It only begins when a send-code request succeeds.
        countDownTimerUtils = new CountDownTimerUtils(v.getTextView(R.id.tv_send_code), CodeUtils.time, 1000);
        textWatcherUtils = new TextWatcherUtils();
        // The numbers 11 and 4 are passed in the same order as the mobile and code fields. The
        // callback below receives whether the watcher judges them met.
        textWatcherUtils.addTextChangedListener(new EditText[]{v.getEditText(R.id.edt_mobile), v.getEditText(R.id.edt_code)}, 11, 4);
        textWatcherUtils.setOnAccordCondition(isOk -> {
            v.setBackgroundResource(R.id.tv_login, isOk ? R.drawable.oval_theme_bg : R.drawable.oval_theme_bg4);
            v.setEnabled(R.id.tv_login, isOk);
        });

        SpannableString ss = new SpannableString("已阅读并同意 《用户协议》 和 《隐私协议》");
        v.getTextView(R.id.tv_agreement).setMovementMethod(LinkMovementMethod.getInstance());
        // In "已阅读并同意 《用户协议》 和 《隐私协议》" the first 《 is at 7, so the span 7 to 13 covers 《用户协议》.
        // lastIndexOf finds the second 《 at 16, and that span runs to the length, 22.
        ss.setSpan(new TextClick("用户协议"), ss.toString().indexOf("《"), ss.toString().indexOf("《") + 6, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new TextClick("隐私协议"), ss.toString().lastIndexOf("《"), ss.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        v.setText(R.id.tv_agreement, ss);
    }

    @Override
    public void OnClickListener(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_password_login:
                skipActivity(PasswordLoginActivity.class);
                break;
            case R.id.tv_send_code:
                if (v.getText(R.id.edt_mobile).isEmpty()) {
                    CodeUtils.shakeAnimation(v.getView(R.id.edt_mobile));
                    ToastUtils.show("请输入手机号码");
                    return;
                }
                // length() counts characters, so a number shorter than 11 is rejected with a shake
                // before any request is made.
                if (v.getTextView(R.id.edt_mobile).length() < 11) {
                    CodeUtils.shakeAnimation(v.getView(R.id.edt_mobile));
                    ToastUtils.show("请输入正确的手机号码");
                    return;
                }
                hideInput();
                sendCode();
                break;
            case R.id.tv_login:
                if (v.getText(R.id.edt_mobile).isEmpty()) {
                    CodeUtils.shakeAnimation(v.getView(R.id.edt_mobile));
                    ToastUtils.show("请输入手机号码");
                    return;
                }
                if (v.getTextView(R.id.edt_mobile).length() < 11) {
                    CodeUtils.shakeAnimation(v.getView(R.id.edt_mobile));
                    ToastUtils.show("请输入正确的手机号码");
                    return;
                }
                if (v.getText(R.id.edt_code).isEmpty()) {
                    CodeUtils.shakeAnimation(v.getView(R.id.edt_code));
                    ToastUtils.show("请输入验证码");
                    return;
                }
                login();
                break;
        }
    }


    /**
     * description:登录
     */
    private void login() {
        // tv_agreement is both the link text and a check box, and the request is blocked until it
        // is ticked.
        if (!v.getCheckBox(R.id.tv_agreement).isChecked()) {
            onShowToast("请阅读并勾选下方使用协议");
            return;
        }
        // Disabling the button stops repeat submissions while the request is pending. complete()
        // turns it back on.
        v.setEnabled(R.id.tv_login, false);
        JSONObject object = new JSONObject();
        object.put("mobile", v.getText(R.id.edt_mobile));
        object.put("code", v.getText(R.id.edt_code));
        HttpUtils.postHttp(object).mobileLogin().enqueue(new HttpNormalCallback<User>(this) {
            @Override
            protected void onSuccess(User model) {
                UserTripartite userTripartite = new UserTripartite();
                userTripartite.token = model.token;
                userTripartite.imToken = model.imToken;
                UserUtils.commitUserTripartite(userTripartite);
                UserUtils.commitUser(model);


                // Activities other than MainActivity are finished; then MainActivity is opened and
                // this screen finishes itself.
                ActivityManagement.getInstance().finishExceptOneActivity(MainActivity.class);
                skipActivityFinish(MainActivity.class);
                // Resets the shared countdown length to 60000 ms, so countdowns created afterwards
                // start from a full minute.
                CodeUtils.time = 60 * 1000;
            }

            @Override
            protected void complete() {
                v.setEnabled(R.id.tv_login, true);
            }
        }.setShowLoading(true));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a running countdown from updating the send button after the activity is
        // gone.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
    }


    /**
     * description:发送验证码
     */
    private void sendCode() {
        // The send button stays off until complete() runs, so a second request cannot be fired
        // while one is in flight.
        v.setEnabled(R.id.tv_send_code, false);

        JSONObject object = new JSONObject();
        // "/mobileLogin" labels this request for the code-login flow. ResetPasswordActivity sends
        // "/initPassword" in the same field.
        object.put("path", "/mobileLogin");
        object.put("mobile", v.getText(R.id.edt_mobile));
        HttpUtils.postHttp(object).sendCode().enqueue(new HttpNormalCallback<String>(this) {
            @Override
            protected void onSuccess(String model) {
                countDownTimerUtils.start();
                // The toast shows the message from the response bean rather than a fixed text.
                ToastUtils.show(getHttpBean().getMsg());
            }

            @Override
            protected void complete() {
                v.setEnabled(R.id.tv_send_code, true);
            }
        });
    }

}
