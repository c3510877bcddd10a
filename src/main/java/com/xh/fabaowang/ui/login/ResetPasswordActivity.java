/*
 * Screen for resetting a password with an SMS code. The confirm button is enabled from the text
 * watcher's verdict on the mobile, code and password fields. Send-code posts the number with path
 * "/initPassword" and starts the countdown on success. Confirm posts mobile, code and new
 * password, then finishes the screen after a successful reset.
 */
package com.xh.fabaowang.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.xh.baselibrary.listener.OnClickListener;
import com.xh.baselibrary.utils.ToastUtils;
import com.xh.fabaowang.R;
import com.xh.fabaowang.base.BaseActivity;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;
import com.xh.fabaowang.utils.CodeUtils;
import com.xh.fabaowang.utils.CountDownTimerUtils;
import com.xh.fabaowang.utils.TextWatcherUtils;

public class ResetPasswordActivity extends BaseActivity implements OnClickListener {

    private TextWatcherUtils textWatcherUtils;
    private CountDownTimerUtils countDownTimerUtils;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitile("重置密码");
        textWatcherUtils = new TextWatcherUtils();
        // 11, 4 and 1 line up with the mobile, code and password fields, in that order.
        textWatcherUtils.addTextChangedListener(new EditText[]{v.getEditText(R.id.edt_mobile), v.getEditText(R.id.edt_code), v.getEditText(R.id.edt_password)}, 11, 4, 1);
        textWatcherUtils.setOnAccordCondition(isOk -> {
            v.setBackgroundResource(R.id.tv_confirm, isOk ? R.drawable.oval_theme_bg : R.drawable.oval_theme_bg4);
            v.setEnabled(R.id.tv_confirm, isOk);
        });
        // As on the code-login screen, the countdown takes its length from the shared
        // CodeUtils.time and ticks each second.
        countDownTimerUtils = new CountDownTimerUtils(v.getTextView(R.id.tv_send_code), CodeUtils.time, 1000);
        v.setOnClickListener(this, R.id.tv_send_code, R.id.tv_confirm);
    }

    @Override
    public void OnClickListener(View view) {
        switch (view.getId()) {
            case R.id.tv_send_code:
                sendCode();
                break;
            case R.id.tv_confirm:
                initPassword();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
    }

    /**
     * description:发送验证码
     */
    private void sendCode() {
        JSONObject object = new JSONObject();
        object.put("path", "/initPassword");
        object.put("mobile", v.getText(R.id.edt_mobile));
        // The code field's current contents go along with the send-code request, even though they
        // may still be empty at this point.
        object.put("code", v.getText(R.id.edt_code));
        HttpUtils.postHttp(object).sendCode().enqueue(new HttpNormalCallback<String>(this) {
            @Override
            protected void onSuccess(String model) {
                countDownTimerUtils.start();
                ToastUtils.show("发送成功");
            }

            @Override
            protected void complete() {
                // complete() turns the send button back on after each request.
                v.setEnabled(R.id.tv_send_code, true);
            }
        });
    }

    /**
     * description:密码初始化
     */
    private void initPassword() {
        // The watcher enables the button at one password character, so the six-character minimum
        // is enforced here. A five-character password shows the toast and sends nothing.
        if (v.getText(R.id.edt_password).length() < 6) {
            ToastUtils.show("新密码不足6位");
            return;
        }
        JSONObject object = new JSONObject();
        object.put("mobile", v.getText(R.id.edt_mobile));
        object.put("code", v.getText(R.id.edt_code));
        object.put("password", v.getText(R.id.edt_password));
        HttpUtils.postHttp(object).initPassword().enqueue(new HttpNormalCallback<String>(this) {
            @Override
            protected void onSuccess(String model) {
                ToastUtils.show("重置成功");
                finish();
            }

        }.setShowLoading(true));
    }
}
