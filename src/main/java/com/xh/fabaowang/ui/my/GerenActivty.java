/*
 * Collects a user's personal verification details and submits them. Unlike the profile editor, the
 * form starts empty. The user must pick an avatar, enter a name, choose a sex and pick a region,
 * and the save button checks these in that order. submitAuditContract sends name, sex and city
 * code with the avatar file. On success it closes SelectShenfenActivity and then this screen.
 * city, sex and path hold the user's choices between the dialog, radio and picker callbacks and
 * the final submission.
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
import com.xh.baselibrary.utils.ActivityManagement;
import com.xh.baselibrary.utils.ToastUtils;
import com.xh.baselibrary.utils.permission.OnPermission;
import com.xh.baselibrary.utils.permission.ScorpioPermissions;
import com.xh.fabaowang.R;
import com.xh.fabaowang.base.BaseActivity;
import com.xh.fabaowang.bean.ShengData;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;
import com.xh.fabaowang.ui.dialog.CityDialog;
import com.xh.fabaowang.utils.CodeUtils;
import com.xh.fabaowang.utils.OnSelectImgsListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class GerenActivty extends BaseActivity implements OnClickListener {
    private CityDialog cityDialog;
    /**
     * Null until a region is picked in the dialog. The save check relies on this, and its areaCode
     * is what gets submitted.
     */
    private ShengData city;
    /**
     * -1 means no sex chosen yet, and the save check rejects it. It becomes 0 or 1 once a radio
     * button is checked.
     */
    private int sex = -1;
    private RadioButton radio_button1, radio_button2;
    /**
     * Required here: the save check stops while it is null.
     */
    private String path;

    OnSelectImgsListener onSelectImgsListener = new OnSelectImgsListener() {
        @Override
        public void onSuccess(List<LocalMedia> result) {
            if (result.size() > 0) {
                // Only the first selected item is used, for both the preview and the upload path.
                Glide.with(GerenActivty.this).load(result.get(0).getPath()).into(v.getImageView(R.id.img_head));
                path = result.get(0).getPath();
            }
        }

        @Override
        public void onError(Throwable e) {

        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitile("个人认证");
        cityDialog = new CityDialog(this);
        cityDialog.setOnSelectedListener(new CityDialog.OnSelectedListener() {
            @Override
            public void getTime(ShengData d) {
                city = d;
                v.setText(R.id.tv_city, d.areaName);
            }
        });
        radio_button1 = v.getView(R.id.radio_button1);
        radio_button2 = v.getView(R.id.radio_button2);
        // Each listener unchecks the other button, so only one sex value is active. Callbacks for
        // an uncheck are ignored.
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
        // The city tree is requested at start-up so the dialog has data when linear_city is
        // tapped.
        treeList();

        v.setOnClickListener(this, R.id.linear_city, R.id.img_head, R.id.tv_login);
    }

    @Override
    public void OnClickListener(View v) {
        if (v.getId() == R.id.linear_city) {
            selctCity();
        }
        if (v.getId() == R.id.img_head) {
            openImg();
        }
        if (v.getId() == R.id.tv_login) {
            // Checks run in order: avatar, name, sex, region. The first failure shakes its view,
            // shows a toast and returns. The region check shows only a toast.
            if (path == null) {
                CodeUtils.shakeAnimation(this.v.getView(R.id.img_head));
                ToastUtils.show("请上传头像");
                return;
            }
            if (this.v.getText(R.id.edt_name).isEmpty()) {
                CodeUtils.shakeAnimation(this.v.getView(R.id.edt_name));
                ToastUtils.show("请输入姓名");
                return;
            }
            if (sex == -1) {
                CodeUtils.shakeAnimation(this.v.getView(R.id.linar_sex));
                ToastUtils.show("请选择性别");
                return;
            }
            if (city == null) {
                ToastUtils.show("请选择地区");
                return;
            }
            submitAuditContract();
        }
    }


    private void submitAuditContract() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("nickname", v.getText(R.id.edt_name));
        jsonObject.put("sex", sex + "");
        jsonObject.put("cityCode", city.areaCode);
        // path is non-null here because the save check rejects a missing avatar.
        File file = new File(path);
        HttpUtils.postFile(jsonObject, file).submitPersonInfo().enqueue(new HttpNormalCallback<String>(this) {
            @Override
            protected void onSuccess(String data) {
                // The type-selection screen is closed as well, so the user does not return to it
                // after submitting.
                ActivityManagement.getInstance().finishOneActivity(SelectShenfenActivity.class);
                ToastUtils.show("提交成功");
                finish();
            }

            @Override
            protected void complete() {
                // tv_login is enabled again once the callback's complete step runs.
                v.setEnabled(R.id.tv_login, true);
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
                        CodeUtils.openMultipleSelectImg(GerenActivty.this, true, 1, false, onSelectImgsListener);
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
        return R.layout.activity_gerenrenzheng;
    }
}
