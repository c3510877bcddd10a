/*
 * Screen for submitting a case entrustment. The user picks an entrustment type from
 * AnjianweituoDialog, a location from CityDialog filled by the treeList request, and optionally
 * one image. Two buttons submit with pay type "AliPay" or "vip", and the chosen items wait in
 * fields until submitEntrust reads them. submitEntrust refuses to send until both type and
 * location are chosen, then posts a JSON body together with the image file. On success a dialog
 * offers to open MyAnjianweituoActivity and close this screen.
 */
package com.xh.fabaowang.ui.use;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.xh.baselibrary.listener.OnClickListener;
import com.xh.baselibrary.utils.ToastUtils;
import com.xh.baselibrary.utils.permission.OnPermission;
import com.xh.baselibrary.utils.permission.ScorpioPermissions;
import com.xh.fabaowang.R;
import com.xh.fabaowang.base.BaseActivity;
import com.xh.fabaowang.bean.HetongleixingData;
import com.xh.fabaowang.bean.ShengData;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;
import com.xh.fabaowang.ui.dialog.CityDialog;
import com.xh.fabaowang.ui.my.falvguwen.MyAnjianweituoActivity;
import com.xh.fabaowang.utils.CodeUtils;
import com.xh.fabaowang.utils.OnSelectImgsListener;
import com.xh.fabaowang.utils.UserUtils;
import com.xh.fabaowang.view.CommonDialog;
import com.xh.fabaowang.view.OnCommentListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class AnjianweituoActivity extends BaseActivity implements OnClickListener {
    private AnjianweituoDialog dialog;
    private CityDialog cityDialog;
    /**
     * Set by the type dialog callback; submitEntrust stops with a toast while it is null.
     */
    private HetongleixingData hetongleixingData;
    /**
     * Set by the city dialog callback; submitEntrust stops with a toast while it is null.
     */
    private ShengData shengData;
    /**
     * Local path of the picked image, null when none was picked; submitEntrust attaches a file
     * only when it is set.
     */
    private String path;
    @Override
    protected void init(Bundle savedInstanceState) {
        setTitile("案件委托");
        // The dialog loads its own list of types. Its callback shows the chosen name in tv_leixing
        // and keeps the item for submission.
        dialog = new AnjianweituoDialog(this);
        dialog.setTitle("委托类型");
        dialog.setLeixing(new AnjianweituoDialog.Leixing() {
            @Override
            public void leixing(HetongleixingData data) {
                v.setText(R.id.tv_leixing,data.name);
                hetongleixingData = data;
            }
        });
        cityDialog = new CityDialog(this);
        cityDialog.setOnSelectedListener(new CityDialog.OnSelectedListener() {
            @Override
            public void getTime(ShengData data) {
                shengData = data;
                v.setText(R.id.tv_city,data.areaName);
            }
        });
        v.setOnClickListener(this, R.id.img_img, R.id.linear_city, R.id.linear_hetongleixing, R.id.tv_vip_buy, R.id.tv_daixie);
        // Fills cityDialog with the area tree behind a loading indicator. onFail does nothing, so
        // after a failure the dialog has no data.
        treeList();
        // The price line is filled only when init data is present; otherwise the layout's text
        // stays.
        if (UserUtils.getInitData()!=null) {
            v.setText(R.id.tv_anjianjia,"￥"+UserUtils.getInitData().entrustPrice);
        }
    }

    private void treeList(){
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

    @Override
    public void OnClickListener(View view) {
        if (view.getId() == R.id.linear_hetongleixing) {
            dialog.show();
        }
        if (view.getId() == R.id.linear_city) {
            cityDialog.show();
        }
        if(view.getId() == R.id.img_img){
            openImg();
        }
        if (view.getId() == R.id.tv_daixie) {
            submitEntrust("AliPay");
        }
        if (view.getId() == R.id.tv_vip_buy) {
            submitEntrust("vip");
        }
    }

    private void submitEntrust(String payType){
        if (hetongleixingData == null) {
            ToastUtils.show("请选择委托类型");
            return;
        }
        if (shengData == null) {
            ToastUtils.show("请选择委托地点");
            return;
        }
        JSONObject object = new JSONObject();
        object.put("typeEntrustId",hetongleixingData.id);
        object.put("content",v.getText(R.id.edt_context));
        object.put("cityCode",shengData.areaCode);
        // When the field text comes back null, "0" is sent as the price bound instead; the maximum
        // below follows the same rule.
        if (v.getText(R.id.edt_dijia)!=null) {
            object.put("entrustMinPrice",v.getText(R.id.edt_dijia));
        }else {
            object.put("entrustMinPrice","0");
        }
        if (v.getText(R.id.edt_gaojia)!=null) {
            object.put("entrustMaxPrice",v.getText(R.id.edt_gaojia));
        }else {
            object.put("entrustMaxPrice","0");
        }
        object.put("payType",payType);
        // Sends the JSON fields together with the image, passing a null file when no image was
        // picked.
        HttpUtils.postFile(object,path == null ? null : new File(path)).submitEntrust()
                .enqueue(new HttpNormalCallback<String>(this) {
            @Override
            protected void onSuccess(String data) {
                // Cancelling the dialog leaves the user on this screen with the form still filled.
                CommonDialog.newInstance(AnjianweituoActivity.this)
                        .setTitleText("温馨提示")
                        .setMsgText("提交完成，是否到个人中心查看")
                        .setOnCommentListener(new OnCommentListener() {
                            @Override
                            public void onDetermine(String... str) {
                                skipActivity(MyAnjianweituoActivity.class);
                                AnjianweituoActivity.this.finish();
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
    /**
     * The image picker opens only after both storage permissions are granted; a denial shows a
     * toast instead. The picked result arrives at onSelectImgsListener.
     */
    public void openImg(){
        ScorpioPermissions.with(this)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        CodeUtils.openMultipleSelectImg(AnjianweituoActivity.this,true,1,false,onSelectImgsListener);
                    }

                    @Override
                    public void noPermission(List<String> permissions, boolean isDontRemindAgain) {
                        ToastUtils.show("请给予相关权限，否则无法正常使用此功能");
                    }
                });
    }

    /**
     * Uses only the first picked item: it previews it in img_img with Glide and stores its path
     * for upload. An empty list changes nothing.
     */
    OnSelectImgsListener onSelectImgsListener = new OnSelectImgsListener() {
        @Override
        public void onSuccess(List<LocalMedia> selectList ) {
            if(selectList.size()>0){
                Glide.with(AnjianweituoActivity.this).load(selectList.get(0).getPath()).into(v.getImageView(R.id.img_img));
                path = selectList.get(0).getPath();
            }
        }

        @Override
        public void onError(Throwable e) {
        }
    };

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_anjianweituo;
    }
}
