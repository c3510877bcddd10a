/*
 * Collects a lawyer-verification form (portrait image, name, sex, region, strengths, years of
 * practice, an unchecked introduction and a licence image) and uploads it. The region tree is
 * fetched in init and handed to the city dialog, whose selection fills city; each of the two image
 * pickers writes one path field and its preview. Tapping tv_login runs the checks in a fixed order
 * and stops at the first missing item. Only when all pass does submitAuditAttorney send the text
 * fields as JSON plus both images as files, and a successful response closes the
 * identity-selection screen and this one.
 */
package com.xh.fabaowang.ui.my;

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
import com.xh.fabaowang.R;
import com.xh.fabaowang.base.BaseActivity;
import com.xh.fabaowang.bean.ShengData;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;
import com.xh.fabaowang.ui.dialog.CityDialog;
import com.xh.fabaowang.utils.CodeUtils;
import com.xh.fabaowang.utils.OnSelectImgsListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LvshiRenzhengActivity extends BaseActivity implements OnClickListener {

    /**
     * Local path of the picked portrait; it stays null until an image is chosen, and the submit
     * check depends on that null.
     */
    private String path;
    /**
     * Local path of the picked licence image, previewed in img_zhizhao; null means not yet chosen.
     */
    private String path2;
    /**
     * Rebuilt on every submit with the portrait first and the licence second.
     */
    private List<File> files;
    private CityDialog cityDialog;
    private RadioButton radio_button1;
    private RadioButton radio_button2;
    /**
     * -1 means no choice yet; radio_button1 sets 0 and radio_button2 sets 1. Nothing sets it back
     * to -1, so after the first pick it always holds 0 or 1.
     */
    private int sex = -1;
    /**
     * Region chosen in the dialog; its areaCode is sent as cityCode and null blocks submission.
     */
    private ShengData city;

    @Override
    protected void init(Bundle savedInstanceState) {

        setTitile("律师认证");

        // Created before treeList runs so the response has a dialog to pass its data to.
        cityDialog = new CityDialog(LvshiRenzhengActivity.this);
        cityDialog.setOnSelectedListener(new CityDialog.OnSelectedListener() {
            @Override
            public void getTime(ShengData data) {
                city = data;
                v.setText(R.id.tv_city, data.areaName);
            }
        });

        radio_button1 = v.getView(R.id.radio_button1);
        radio_button2 = v.getView(R.id.radio_button2);

        // The two buttons are kept exclusive by hand: checking one unchecks the other. Only the
        // checked side writes sex, because the unchecked side's callback gets isChecked false and
        // does nothing.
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

        // The region tree is requested once per screen, and the click targets are registered only
        // after that request is queued.
        treeList();
        v.setOnClickListener(this, R.id.img_zhizhao, R.id.img_head, R.id.img_zhizhao, R.id.linear_city, R.id.tv_login);
    }

    /**
     * Portrait picker result: only the first returned item is used, and an empty list leaves both
     * path and the preview unchanged.
     */
    OnSelectImgsListener onSelectImgsListener = new OnSelectImgsListener() {
        @Override
        public void onSuccess(List<LocalMedia> localMediaList) {
            if (localMediaList.size() > 0) {
                Glide.with(LvshiRenzhengActivity.this).load(localMediaList.get(0).getPath())
                        .into(v.getImageView(R.id.img_head));
                path = localMediaList.get(0).getPath();
            }
        }

        @Override
        public void onError(Throwable e) {

        }
    };

    /**
     * Licence picker result: same handling as the portrait, but it fills img_zhizhao and path2.
     */
    OnSelectImgsListener onSelectImgsListener2 = new OnSelectImgsListener() {
        @Override
        public void onSuccess(List<LocalMedia> localMediaList) {
            if (localMediaList.size() > 0) {
                Glide.with(LvshiRenzhengActivity.this).load(localMediaList.get(0).getPath())
                        .into(v.getImageView(R.id.img_zhizhao));
                path2 = localMediaList.get(0).getPath();
            }
        }

        @Override
        public void onError(Throwable e) {

        }
    };

    /**
     * Requests the region tree with an empty parameter map and passes the list to the city dialog.
     * A failed request is ignored.
     */
    private void treeList() {
        Map<String, String> map = new HashMap<>();
        HttpUtils.getHttp()
                .treeList(map)
                .enqueue(new HttpNormalCallback<List<ShengData>>(this) {
                    @Override
                    protected void onSuccess(List<ShengData> datas) {
                        cityDialog.setDatas(datas);
                    }

                    @Override
                    protected void onFail(int code, String url, String message) {

                    }
                }.setShowLoading(true));
    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_lvshirenzheng;
    }

    /**
     * Opens the shared picker with onSelectImgsListener, so the result lands in the portrait
     * fields.
     */
    public void openImg() {
        CodeUtils.openMultipleSelectImg(LvshiRenzhengActivity.this, true, 1, false, onSelectImgsListener);
    }

    /**
     * Same picker call, routed to onSelectImgsListener2 so the result fills the licence fields.
     */
    public void openImg2() {
        CodeUtils.openMultipleSelectImg(LvshiRenzhengActivity.this, true, 1, false, onSelectImgsListener2);
    }

    @Override
    public void OnClickListener(View v) {
        if (v.getId() == R.id.linear_city) {
            selctCity();
        }

        if (v.getId() == R.id.img_head) {
            openImg();
        }

        if (v.getId() == R.id.img_zhizhao) {
            openImg2();
        }
        // Checks run in this order: portrait, name, sex, region, strengths, years, licence. Text
        // and choice fields shake their view as well as showing a toast, while the two image
        // checks only show a toast.
        if (v.getId() == R.id.tv_login) {
            if (path == null) {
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
                CodeUtils.shakeAnimation(this.v.getView(R.id.tv_city));
                ToastUtils.show("请选择所在地区");
                return;
            }
            if (this.v.getText(R.id.edt_shanchang).isEmpty()) {
                CodeUtils.shakeAnimation(this.v.getView(R.id.edt_shanchang));
                ToastUtils.show("请填写擅长领域");
                return;
            }
            if (this.v.getText(R.id.edt_hangye).isEmpty()) {
                CodeUtils.shakeAnimation(this.v.getView(R.id.edt_hangye));
                ToastUtils.show("请填写自从业年数");
                return;
            }
            if (path2 == null) {
                ToastUtils.show("请上传律师执照");
                return;
            }
            submitAuditAttorney();
        }
    }

    /**
     * Precondition: path, path2 and city are non-null, which the tv_login checks guarantee. The
     * introduction is sent as typed, even when empty.
     */
    private void submitAuditAttorney() {

        files = new ArrayList<>();
        files.add(new File(path));
        files.add(new File(path2));
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("nickname", v.getText(R.id.edt_name));
        // Sent as a string, so for example sex 1 becomes "1".
        jsonObject.put("sex", "" + sex);
        jsonObject.put("cityCode", city.areaCode);
        jsonObject.put("strengths", v.getText(R.id.edt_shanchang));
        jsonObject.put("seniority", v.getText(R.id.edt_hangye));
        jsonObject.put("introduction", v.getText(R.id.edt_jianjie));
        HttpUtils.postFile(jsonObject, files)
                .submitAuditAttorney()
                .enqueue(new HttpNormalCallback<String>(this) {
                    @Override
                    protected void onSuccess(String s) {
                        // Closes the SelectShenfenActivity instance held by ActivityManagement
                        // before finishing this screen.
                        ActivityManagement.getInstance().finishOneActivity(SelectShenfenActivity.class);
                        ToastUtils.show("提交成功");
                        finish();
                    }

                    @Override
                    protected void complete() {
                        v.setEnabled(R.id.tv_login, true);
                    }
                }.setShowLoading(true));
    }


    private void selctCity() {
        cityDialog.show();
    }
}
