/*
 * Edits the signed-in user's profile. init wires the city dialog, makes the two sex buttons
 * exclude each other, starts loading the city tree, registers click handlers and fills the form
 * from UserUtils.getUser(). The fields sex, path and cityCode hold the edits until the save button
 * calls updateUserInfo. That method sends them, plus the avatar file if one was picked, and closes
 * the screen on success. Other buttons open the invoice screen or, after a confirm dialog, the
 * user-type selection screen.
 */
package com.xh.fabaowang.ui.my;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.xh.baselibrary.listener.OnClickListener;
import com.xh.baselibrary.utils.ToastUtils;
import com.xh.baselibrary.utils.permission.OnPermission;
import com.xh.baselibrary.utils.permission.ScorpioPermissions;
import com.xh.fabaowang.R;
import com.xh.fabaowang.User;
import com.xh.fabaowang.base.BaseActivity;
import com.xh.fabaowang.bean.ShengData;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;
import com.xh.fabaowang.ui.dialog.CityDialog;
import com.xh.fabaowang.utils.CodeUtils;
import com.xh.fabaowang.utils.OnSelectImgsListener;
import com.xh.fabaowang.utils.UserUtils;
import com.xh.fabaowang.view.CommonDialog;
import com.xh.fabaowang.view.OnCommentListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class EdtActivity extends BaseActivity implements OnClickListener {
    private CityDialog cityDialog;
    private ShengData city;
    /**
     * 0 means radio_button1 and 1 means radio_button2. It starts at -1, but initUserData sets it
     * to 0 or 1 before any save can happen.
     */
    private int sex = -1;
    private RadioButton radio_button1, radio_button2;
    /**
     * Local path of a newly picked avatar. It stays null while the user keeps the old avatar, and
     * then no file is sent.
     */
    private String path;
    private String cityCode;


    OnSelectImgsListener onSelectImgsListener = new OnSelectImgsListener() {
        @Override
        public void onSuccess(List<LocalMedia> result) {
            // Only the first selected item is used, for both the preview and the upload path.
            if (result.size() > 0) {
                Glide.with(EdtActivity.this).load(result.get(0).getPath()).into(v.getImageView(R.id.img_head));
                path = result.get(0).getPath();
            }
        }

        @Override
        public void onError(Throwable e) {

        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitile("个人资料");
        cityDialog = new CityDialog(this);
        // Fires with the chosen ShengData. The shown name goes into tv_city and its code into
        // cityCode, which updateUserInfo sends.
        cityDialog.setOnSelectedListener(new CityDialog.OnSelectedListener() {
            @Override
            public void getTime(ShengData d) {
                city = d;
                v.setText(R.id.tv_city, d.areaName);
                cityCode = d.areaCode;
            }
        });
        radio_button1 = v.getView(R.id.radio_button1);
        radio_button2 = v.getView(R.id.radio_button2);
        // Each listener unchecks the other button, so only one sex value is active. Callbacks for
        // an uncheck are ignored and leave sex as it is.
        radio_button1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio_button2.setChecked(false);
                    sex = 0;
                }
            }
        });
        radio_button2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio_button1.setChecked(false);
                    sex = 1;
                }
            }
        });
        // The city tree is requested at start-up so the dialog has data to show when linear_city
        // is tapped.
        treeList();
        v.setOnClickListener(this, R.id.linear_kaipiao, R.id.linear_city, R.id.img_head, R.id.tv_login, R.id.linear_select_type);

        // This runs after the radio listeners are registered, so the setChecked calls below also
        // trigger them. The explicit sex assignments give the same values.
        initUserData();
    }

    private void initUserData() {
        User user = UserUtils.getUser();
        Glide.with(this).load(user.avatar).into(v.getImageView(R.id.img_head));
        v.setText(R.id.edt_name, user.nickname);
        // Any stored value other than "0" selects the second button and sets sex to 1.
        if (user.sex.equals("0")) {
            radio_button1.setChecked(true);
            sex = 0;
        } else {
            radio_button2.setChecked(true);
            sex = 1;
        }
        v.setText(R.id.tv_mobile, user.mobile);
        v.setText(R.id.tv_city, user.cityName);
        v.setText(R.id.edt_email, user.email);
        // userType "1", "2" and "3" set the label to 个人, 律师 and 企业. Types 2 and 3 also hide
        // img_more. Any other value leaves the label as it is.
        if (user.userType.equals("1")) {
            v.setText(R.id.edt_shanchang, "个人");
        }
        if (user.userType.equals("2")) {
            v.setText(R.id.edt_shanchang, "律师");
            v.setVisible(R.id.img_more, false);
        }
        if (user.userType.equals("3")) {
            v.setText(R.id.edt_shanchang, "企业");
            v.setVisible(R.id.linar_sex, false);
            v.setVisible(R.id.img_more, false);
            // The sex row is hidden for type 3, so the submitted sex is fixed at 0.
            sex = 0;
        }
        // The stored city's code, replaced by the code of a city picked in the dialog.
        cityCode = user.cityCode;
    }


    @Override
    public void OnClickListener(View v) {
        // The ids are checked in turn. A click matches at most one branch.
        if (v.getId() == R.id.linear_city) {
            selctCity();
        }
        if (v.getId() == R.id.img_head) {
            openImg();
        }
        if (v.getId() == R.id.linear_kaipiao) {
            skipActivity(KaipiaoActivity.class);
        }
        if (v.getId() == R.id.linear_select_type) {
            // 律师和企业用户不能更改用户类别
            User user = UserUtils.getUser();
            // The user is read again from UserUtils, and types 2 and 3 return before the dialog is
            // built.
            if (user.userType.equals("2")) {
                return;
            }
            if (user.userType.equals("3")) {
                return;
            }
            // Confirming opens SelectShenfenActivity. Cancelling does nothing.
            CommonDialog.newInstance(this)
                    .setTitleText("操作提示")
                    .setMsgText("更改用户类别将重新审核，确定执行此操作？")
                    .setOnCommentListener(new OnCommentListener() {
                        @Override
                        public void onDetermine(String... content) {
                            skipActivity(SelectShenfenActivity.class);
                        }

                        @Override
                        public void onCancel(String... content) {
                        }
                    })
                    .show();
        }
        if (v.getId() == R.id.tv_login) {
            // Only name and email are required. Each check shakes its empty field, shows a toast
            // and stops before submitting.
            if (this.v.getText(R.id.edt_name).isEmpty()) {
                CodeUtils.shakeAnimation(this.v.getView(R.id.edt_name));
                ToastUtils.show("请输入姓名");
                return;
            }
            if (this.v.getText(R.id.edt_email).isEmpty()) {
                CodeUtils.shakeAnimation(this.v.getView(R.id.edt_email));
                ToastUtils.show("请输入邮箱");
                return;
            }
            updateUserInfo();
        }
    }

    private void updateUserInfo() {
        JSONObject jsonObject = new JSONObject();
        File file = null;
        // file stays null when no new avatar was picked.
        if (path != null) {
            file = new File(path);
        }
        jsonObject.put("nickname", v.getText(R.id.edt_name));
        jsonObject.put("sex", sex + "");
        jsonObject.put("cityCode", cityCode);
        // address takes the city name currently shown, and cityCode takes the stored or newly
        // picked code.
        jsonObject.put("address", v.getText(R.id.tv_city));
        jsonObject.put("email", v.getText(R.id.edt_email));
        HttpUtils.postFile(jsonObject, file).updateUserInfo().enqueue(new HttpNormalCallback<String>(this) {
            @Override
            protected void onSuccess(String data) {
                ToastUtils.show("修改成功");
                // The screen closes only on success. The empty onFail keeps the form open with its
                // entries.
                finish();
            }

            @Override
            protected void onFail(int code, String url, String message) {
            }
        }.setShowLoading(true));
    }


    public void openImg() {
        // Storage permissions are requested before the picker opens. If they are denied, only a
        // toast is shown.
        ScorpioPermissions.with(this)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        CodeUtils.openMultipleSelectImg(EdtActivity.this, true, 1, false, onSelectImgsListener);
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        ToastUtils.show("请给予相关权限，否则无法正常使用此功能");
                    }

                });
    }


    private void treeList() {
        HttpUtils.getHttp().treeList(new HashMap<>()).enqueue(new HttpNormalCallback<List<ShengData>>(this) {
            @Override
            protected void onSuccess(List<ShengData> data) {
                cityDialog.setDatas(data);
            }

            @Override
            protected void onFail(int code, String url, String message) {
            }
        }.setShowLoading(true));
    }

    private void selctCity() {
        cityDialog.show();
    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_edit;
    }
}
