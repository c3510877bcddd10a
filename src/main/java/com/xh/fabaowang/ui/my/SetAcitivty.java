/*
 * Settings screen that routes each row tap to an action: logout after confirmation, password
 * reset, the privacy policy page, account cancellation or a version check. Account cancellation
 * goes through AllowCancelUserDialog, whose confirm callback passes a mobile number to trueDelete.
 * The server's reply text is then shown in a dialog whose buttons both log out. The version check
 * fetches the latest release and hands an UpdateEntity built from it to XUpdate.
 */
package com.xh.fabaowang.ui.my;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.xh.baselibrary.listener.OnClickListener;
import com.xh.fabaowang.App;
import com.xh.fabaowang.R;
import com.xh.fabaowang.base.BaseActivity;
import com.xh.fabaowang.bean.AppVersionEntity;
import com.xh.fabaowang.http.ApiAddress;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;
import com.xh.fabaowang.ui.dialog.AllowCancelUserDialog;
import com.xh.fabaowang.ui.login.ResetPasswordActivity;
import com.xh.fabaowang.utils.CodeUtils;
import com.xh.fabaowang.view.CommonDialog;
import com.xh.fabaowang.view.OnCommentListener;
import com.xh.fabaowang.web.WebActivity;
import com.xh.fabaowang.xupdate.XUpdate;
import com.xh.fabaowang.xupdate.entity.DownLoadEntity;
import com.xh.fabaowang.xupdate.entity.UpdateEntity;
import com.xh.fabaowang.xupdate.utils.UpdateUtils;

public class SetAcitivty extends BaseActivity implements OnClickListener {
    /**
     * Created once in init and reused on every tap; its confirm callback is wired there to
     * trueDelete.
     */
    private AllowCancelUserDialog allowCancelUserDialog;

    @Override
    public void OnClickListener(View view) {
        // Logout happens only through the confirmation dialog's confirm button; cancel leaves the
        // session as it is.
        if (view.getId() == R.id.linear_out) {
            CommonDialog.newInstance(this)
                    .setTitleText("操作提示")
                    .setMsgText("确定退出登录吗？")
                    .setOnCommentListener(new OnCommentListener() {
                        @Override
                        public void onDetermine(String... strings) {

                            CodeUtils.outLogin(SetAcitivty.this);
                        }

                        @Override
                        public void onCancel(String... strings) {

                        }
                    }).show();

        }
        if (view.getId() == R.id.linear_resetPassword) {
            skipActivity(ResetPasswordActivity.class);
        }
        if (view.getId() == R.id.linear_phone) {


        }
        if (view.getId() == R.id.linear_yinsi) {
            // Opens the privacy policy at ApiAddress.USER_PRIVACY in the in-app web screen under
            // the given title.
            WebActivity.startActivity(this, "隐私协议", ApiAddress.USER_PRIVACY);
        }
        if (view.getId() == R.id.linear_zhuxiao) {
            allowCancelUserDialog.show();
        }
        if (view.getId() == R.id.linear_check) {
            //检测版本更新
            httpUpdateVersion();
        }
    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitile("系统设置");
        allowCancelUserDialog = new AllowCancelUserDialog(this);
        allowCancelUserDialog.setOnCommentListener(new OnCommentListener() {
            @Override
            public void onDetermine(String... strings) {
                // Takes the first string the dialog passes back and uses it as the mobile number
                // of the account to cancel.
                trueDelete(strings[0]);
            }

            @Override
            public void onCancel(String... strings) {

            }
        });
        v.setOnClickListener(this, R.id.linear_zhuxiao, R.id.linear_yinsi, R.id.linear_check,
                R.id.linear_out, R.id.linear_resetPassword, R.id.linear_phone);
    }

    /**
     * 注销
     */
    private void trueDelete(String mobile) {
        // Posts the mobile number as JSON; a null reply body leaves the user logged in and shows
        // no dialog.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mobile", mobile);
        HttpUtils.postHttp(jsonObject).trueDelete().enqueue(new HttpNormalCallback<String>(this) {
            @Override
            protected void onSuccess(String data) {
                if (data != null) {
                    // The dialog hides its cancel and close buttons, and both listener callbacks
                    // log out, so either button ends the session after the server's message is
                    // read.
                    new CommonDialog(SetAcitivty.this)
                            .setMsgText(data)
                            .showCancel(false)
                            .showClose(false)
                            .setOnCommentListener(new OnCommentListener() {
                                @Override
                                public void onDetermine(String... strings) {

                                    CodeUtils.outLogin(SetAcitivty.this);
                                }

                                @Override
                                public void onCancel(String... strings) {
                                    CodeUtils.outLogin(SetAcitivty.this);
                                }
                            }).show();
                }
            }
        });

    }

    /**
     * 检测版本更新
     */
    private void httpUpdateVersion() {

        HttpUtils.getHttp().latestVersion()
                .enqueue(new HttpNormalCallback<AppVersionEntity>(this) {

                    @Override
                    protected void onSuccess(AppVersionEntity entity) {
                        // A null entity is treated as nothing newer and shows the already-latest
                        // toast instead of handing anything to XUpdate.
                        if (entity != null) {
                            UpdateEntity updateEntity = new UpdateEntity();
                            // hasUpdate is true only when the installed version code is strictly
                            // lower than the server's: installed 12 against server 13 gives true,
                            // while 13 against 13 gives false. The update is marked forced when
                            // isCompel is the string "0"; any other value, including null, leaves
                            // it optional.
                            updateEntity.setHasUpdate(UpdateUtils.getVersionCode(App.getInstance())
                                            < entity.versionsCode)
                                    .setVersionCode(entity.versionsCode)
                                    .setVersionName(entity.versionsName)
                                    .setUpdateContent(entity.content)
                                    .setDownloadUrl(entity.url)
                                    .setForce("0".equals(entity.isCompel))
                                    .setSize(entity.size);
                            // Takes the download entity the update entity already holds, adds the
                            // checksum, the notification flag and the size, then sets it back.
                            DownLoadEntity versionEntity = updateEntity.getDownLoadEntity();
                            versionEntity.setMd5(entity.md5)
                                    .setShowNotification(true)
                                    .setSize(entity.size);
                            updateEntity.setDownLoadEntity(versionEntity);
                            // XUpdate receives the entity even when hasUpdate is false; the theme
                            // colour, white button text, top image and 0.8 width ratio only style
                            // the prompt.
                            XUpdate.newBuild(SetAcitivty.this)
                                    .promptThemeColor(ContextCompat.getColor(SetAcitivty.this, R.color.titleColor))
                                    .promptButtonTextColor(Color.WHITE)
                                    .promptTopResId(R.mipmap.bg_update_top)
                                    .promptWidthRatio(0.8f)
                                    .build()
                                    .update(updateEntity);
                        } else {
                            Toast.makeText(SetAcitivty.this, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
