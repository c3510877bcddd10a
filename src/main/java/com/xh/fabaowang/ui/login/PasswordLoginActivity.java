/*
 * Screen for signing in with a phone number and password. init enables the login button from the
 * text watcher's verdict and wires the back, forgot-password, code-login and login buttons. It
 * also builds the same agreement link text as the code screen. Login checks the fields, requires
 * the agreement box ticked, then posts mobile and password. On success it stores the tokens and
 * user as CodeLoginActivity does and moves to MainActivity.
 */
package com.xh.fabaowang.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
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
import com.xh.fabaowang.utils.TextWatcherUtils;
import com.xh.fabaowang.utils.UserUtils;

public class PasswordLoginActivity extends BaseActivity implements OnClickListener {

    private TextWatcherUtils textWatcherUtils;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_password_login;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        hideTopView();
        showStatusView(false);
        setTitile("登录");
        textWatcherUtils = new TextWatcherUtils();
        // 11 and 1 are passed in the order of the mobile and password fields. The callback
        // switches the button's background and enabled state together.
        textWatcherUtils.addTextChangedListener(new EditText[]{v.getEditText(R.id.edt_mobile), v.getEditText(R.id.edt_password)}, 11, 1);
        textWatcherUtils.setOnAccordCondition(isOk -> {
            v.setBackgroundResource(R.id.tv_login, isOk ? R.drawable.oval_theme_bg : R.drawable.oval_theme_bg4);
            v.setEnabled(R.id.tv_login, isOk);
        });

        v.setOnClickListener(this, R.id.tv_login, R.id.img_back, R.id.tv_forget_password, R.id.tv_codelogin);

        SpannableString ss = new SpannableString("已阅读并同意 《用户协议》 和 《隐私协议》");
        v.getTextView(R.id.tv_agreement).setMovementMethod(LinkMovementMethod.getInstance());
        // indexOf("《") is 7 and the bracketed title is six characters, so the first span is 7 to
        // 13. The second runs from the last 《 at 16 to the end at 22.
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
            case R.id.tv_forget_password:
                skipActivity(ResetPasswordActivity.class);
                break;
            case R.id.tv_codelogin:
                // The typed number goes into mIntent under "mobile", the extra that
                // CodeLoginActivity.init reads to prefill its field.
                mIntent = new Intent();
                mIntent.putExtra("mobile", v.getText(R.id.edt_mobile));
                skipActivity(CodeLoginActivity.class);
                break;
            case R.id.tv_login:
                if (v.getText(R.id.edt_mobile).isEmpty()) {
                    CodeUtils.shakeAnimation(v.getView(R.id.edt_mobile));
                    ToastUtils.show("请输入手机号码");
                    return;
                }
                // Only an empty password is rejected here; a single character passes.
                if (v.getTextView(R.id.edt_password).length() < 1) {
                    CodeUtils.shakeAnimation(v.getView(R.id.edt_password));
                    ToastUtils.show("请输入正确的密码");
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
        // The agreement box is checked before the request is built, so nothing is sent until it is
        // ticked.
        if (!v.getCheckBox(R.id.tv_agreement).isChecked()) {
            onShowToast("请阅读并勾选下方使用协议");
            return;
        }
        JSONObject object = new JSONObject();
        object.put("mobile", v.getText(R.id.edt_mobile));
        object.put("password", v.getText(R.id.edt_password));
        HttpUtils.postHttp(object).passLogin().enqueue(new HttpNormalCallback<User>(this) {
            @Override
            protected void onSuccess(User model) {

                // The token and imToken are copied into a separate UserTripartite record, which is
                // committed before the full user.
                UserTripartite userTripartite = new UserTripartite();
                userTripartite.token = model.token;
                userTripartite.imToken = model.imToken;
                UserUtils.commitUserTripartite(userTripartite);
                UserUtils.commitUser(model);

                // Activities other than MainActivity are finished; then this screen starts
                // MainActivity and finishes itself.
                ActivityManagement.getInstance().finishExceptOneActivity(MainActivity.class);
                skipActivityFinish(MainActivity.class);
            }

        }.setShowLoading(true));
    }
}
