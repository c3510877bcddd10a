/*
 * Collects what a company must supply to be certified: an avatar image, name, city, street
 * address, industry, scale, founding date and a business-licence image. All of it is uploaded in
 * one multipart request. init wires the city, industry and scale dialogs so that their selection
 * callbacks fill city, industryId and scaleId, and it starts loading the city tree. The date
 * picker fills regTime, and the two image pickers fill path and path2. Tapping tv_login checks
 * every field in form order and only then calls submitAuditCompany, which on success closes both
 * this screen and the SelectShenfenActivity that opened it.
 */
package com.xh.fabaowang.ui.my;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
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
import com.xh.fabaowang.ui.dialog.GuimoDialog;
import com.xh.fabaowang.ui.dialog.HnagyeDialog;
import com.xh.fabaowang.utils.CodeUtils;
import com.xh.fabaowang.utils.OnSelectImgsListener;
import com.xh.fabaowang.view.CommonDialog;
import com.xh.fabaowang.view.OnCommentListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QiyeRenzhengActivity extends BaseActivity implements OnClickListener {
    /**
     * Local file paths of the chosen avatar (path) and business licence (path2); each stays null
     * until its picker returns an image, and a null value blocks submission.
     */
    private String path, path2;
    private CityDialog cityDialog;
    /**
     * Set only by the city dialog's selection callback; its areaCode is what the request sends as
     * cityCode.
     */
    private ShengData city;
    /**
     * Filled by the industry dialog, scale dialog and date picker callbacks; null means the user
     * has not chosen yet.
     */
    public String industryId, scaleId, regTime;
    private List<File> files;

    HnagyeDialog hnagyeDialog;
    GuimoDialog guimoDialog;

    @Override
    public void OnClickListener(View view) {
        if (view.getId() == R.id.linear_city) {
            selctCity();
        }
        if (view.getId() == R.id.img_head) {
            openImg();
        }
        if (view.getId() == R.id.linear_hangye) {
            hnagyeDialog.show();
        }
        if (view.getId() == R.id.linear_guimo) {
            guimoDialog.show();
        }
        if (view.getId() == R.id.linear_riqi) {
            time();
        }
        if (view.getId() == R.id.img_zhizhao) {
            CommonDialog.newInstance(this)
                    .setTitleText("上传营业执照")
                    .setMsgText("请确保本企业营业执照的清晰完整")
                    .setOnCommentListener(new OnCommentListener() {
                        @Override
                        public void onDetermine(String... strings) {
                            openImg2();
                        }

                        @Override
                        public void onCancel(String... strings) {

                        }
                    })
                    .show();

        }
        // Checks run in form order and stop at the first gap, shaking that field's view where
        // there is one and showing a toast, so one tap reports only one problem.
        if (view.getId() == R.id.tv_login) {
            if (path == null) {
                ToastUtils.show("请上传头像");
                return;
            }
            // Text fields count as missing only when the text is empty.
            if (v.getText(R.id.edt_name).isEmpty()) {
                CodeUtils.shakeAnimation(v.getView(R.id.edt_name));
                ToastUtils.show("请输入名称");
                return;
            }
            if (city == null) {
                CodeUtils.shakeAnimation(v.getView(R.id.tv_city));
                ToastUtils.show("请选择城市所在地");
                return;
            }
            if (v.getText(R.id.edt_address).isEmpty()) {
                CodeUtils.shakeAnimation(v.getView(R.id.edt_address));
                ToastUtils.show("请输入企业详细地址");
                return;
            }
            if (industryId == null) {
                CodeUtils.shakeAnimation(v.getView(R.id.tv_hangye));
                ToastUtils.show("请选择所属行业");
                return;
            }
            if (scaleId == null) {
                CodeUtils.shakeAnimation(v.getView(R.id.tv_guimo));
                ToastUtils.show("请选择企业规模");
                return;
            }
            if (regTime == null) {
                CodeUtils.shakeAnimation(v.getView(R.id.tv_riqi));
                ToastUtils.show("请选择成立时间");
                return;
            }
            if (path2 == null) {
                ToastUtils.show("请上传营业执照");
                return;
            }

            submitAuditCompany();
        }
    }

    /**
     * 提交审核
     */
    private void submitAuditCompany() {
        // The list holds the avatar first and the licence second, and postFile receives them in
        // this order together with the JSON fields.
        files = new ArrayList<>();
        files.add(new File(path));
        files.add(new File(path2));

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("companyName", v.getText(R.id.edt_name));
        jsonObject.put("industryId", industryId);
        jsonObject.put("scaleId", scaleId);
        jsonObject.put("regTime", regTime);
        jsonObject.put("cityCode", city.areaCode);
        jsonObject.put("address", v.getText(R.id.edt_address));

        // setShowLoading(true) asks the callback to show a loading indicator while the upload
        // runs.
        HttpUtils.postFile(jsonObject, files).submitAuditCompany()
                .enqueue(new HttpNormalCallback<String>(this) {

                    @Override
                    protected void onSuccess(String data) {
                        // Finishing SelectShenfenActivity as well means that leaving this screen
                        // after success does not return to the identity chooser.
                        ActivityManagement.getInstance().finishOneActivity(SelectShenfenActivity.class);
                        ToastUtils.show("提交成功");
                        finish();
                    }


                }.setShowLoading(true));
    }


    /**
     * Receives the avatar picker result; only the first item is used, and an empty list leaves
     * both path and the image unchanged.
     */
    OnSelectImgsListener onSelectImgsListener = new OnSelectImgsListener() {
        @Override
        public void onSuccess(List<LocalMedia> resultList) {
            if (resultList.size() > 0) {
                Glide.with(QiyeRenzhengActivity.this).load(resultList.get(0).getPath()).into(v.getImageView(R.id.img_head));
                path = resultList.get(0).getPath();

            }
        }

        // Picker errors are ignored, so path keeps its previous value.
        @Override
        public void onError(Throwable throwable) {

        }
    };
    /**
     * Works like the avatar listener but fills img_zhizhao and path2 for the business licence.
     */
    OnSelectImgsListener onSelectImgsListener2 = new OnSelectImgsListener() {
        @Override
        public void onSuccess(List<LocalMedia> resultList) {
            if (resultList.size() > 0) {
                Glide.with(QiyeRenzhengActivity.this).load(resultList.get(0).getPath()).into(v.getImageView(R.id.img_zhizhao));
                path2 = resultList.get(0).getPath();
            }
        }

        @Override
        public void onError(Throwable throwable) {

        }
    };


    /**
     * Called from the licence confirmation dialog; unlike openImg, it calls the picker directly
     * without a permission request.
     */
    public void openImg2() {
        CodeUtils.openMultipleSelectImg(this, true, 1, false, onSelectImgsListener2);
    }

    /**
     * Shows the date picker; the chosen date is formatted by getFormatDate for both tv_riqi and
     * regTime, so the shown text and the sent value match.
     */
    private void time() {

        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(this, (date, view) -> {
            v.setText(R.id.tv_riqi, getFormatDate(new Date(date.getTime())));
            regTime = getFormatDate(new Date(date.getTime()));
        }).build();
        pvTime.show();
    }

    /**
     * Formats as a four-digit year, two-digit month and two-digit day joined by dashes, in the
     * device's default time zone; building a new formatter on each call avoids sharing a
     * SimpleDateFormat, which is not thread-safe.
     */
    public String getFormatDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }


    /**
     * Requests read and write storage access before opening the avatar picker; on denial only a
     * toast is shown and no picker opens.
     */
    public void openImg() {
        //权限
        ScorpioPermissions.with(this).permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                //选择头像
                CodeUtils.openMultipleSelectImg(QiyeRenzhengActivity.this, true, 1, false, onSelectImgsListener);
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {

                ToastUtils.show("请给予相关权限，否则无法正常使用此功能");
            }
        });
    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_qiyerenzheng;
    }

    /**
     * The dialogs must exist before the click listeners are registered at the end, because the
     * click handler calls show on them directly.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setTitile("企业认证");
        cityDialog = new CityDialog(this);
        cityDialog.setOnSelectedListener(data -> {
            city = data;
            v.setText(R.id.tv_city, data.areaName);
        });

        hnagyeDialog = new HnagyeDialog(this);
        guimoDialog = new GuimoDialog(this);
        hnagyeDialog.setLeixing(leixing -> {
            v.setText(R.id.tv_hangye, leixing.name);
            industryId = leixing.id;
        });
        guimoDialog.setLeixing(leixing -> {
            v.setText(R.id.tv_guimo, leixing.name);
            scaleId = leixing.id;
        });
        // Loads the city tree once at start so the city dialog has data before the user opens it.
        treeList();
        v.setOnClickListener(this, R.id.linear_city, R.id.img_head,
                R.id.tv_login, R.id.linear_hangye, R.id.linear_guimo,
                R.id.linear_riqi, R.id.img_zhizhao);
    }

    /**
     * 地址列表
     */
    private void treeList() {
        // Sends an empty parameter map, and the callback hands the returned list of ShengData to
        // the city dialog.
        Map map = new HashMap();
        HttpUtils.getHttp().treeList(map)
                .enqueue(new HttpNormalCallback<List<ShengData>>(this) {

                    @Override
                    protected void onSuccess(List<ShengData> list) {
                        cityDialog.setDatas(list);
                    }

                    // Failures are ignored here, so this screen shows no message and the city
                    // dialog gets no new data.
                    @Override
                    protected void onFail(int code, String url, String message) {

                    }
                }.setShowLoading(true));
    }

    private void selctCity() {
        cityDialog.show();
    }
}
