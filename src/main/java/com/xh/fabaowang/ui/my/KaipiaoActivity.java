/*
 * Shows and edits the user's invoicing details: company name and tax number. init registers the
 * save button and calls userDutyInfo, which fills both fields with the values the server returns.
 * On save, both fields must be non-empty. updateUserDutyInfo then posts them and closes the screen
 * on success. Both request failures are ignored, so the fields keep whatever they show.
 */
package com.xh.fabaowang.ui.my;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.xh.baselibrary.listener.OnClickListener;
import com.xh.baselibrary.utils.ToastUtils;
import com.xh.fabaowang.R;
import com.xh.fabaowang.base.BaseActivity;
import com.xh.fabaowang.bean.KaipiaoData;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;
import com.xh.fabaowang.utils.CodeUtils;

import java.util.HashMap;

public class KaipiaoActivity extends BaseActivity implements OnClickListener{


    @Override
    protected void init(Bundle savedInstanceState) {
        setTitile("开票信息");
        v.setOnClickListener(this, R.id.tv_login);
        userDutyInfo();
    }

    private void userDutyInfo(){
        HttpUtils.getHttp().userDutyInfo(new HashMap<>()).enqueue(new HttpNormalCallback<KaipiaoData>(this) {
            @Override
            protected void onSuccess(KaipiaoData data) {
                // These prefill the form. Anything the user typed before the response arrives is
                // overwritten.
                v.setText(R.id.edt_gongsi,data.dutyCompanyName);
                v.setText(R.id.edt_shuihao,data.dutyParagraph);
            }

            @Override
            protected void onFail(int code, String url, String message) {
            }
        }.setShowLoading(true));
    }

    private void updateUserDutyInfo(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("dutyCompanyName",v.getText(R.id.edt_gongsi));
        jsonObject.put("dutyParagraph",v.getText(R.id.edt_shuihao));

        HttpUtils.postHttp(jsonObject).updateUserDutyInfo().enqueue(new HttpNormalCallback<String>(this) {
            @Override
            protected void onSuccess(String data) {
                ToastUtils.show("提交成功");
                // The screen closes only on success. The empty onFail keeps the form open for
                // another try.
                finish();
            }

            @Override
            protected void onFail(int code, String url, String message) {
            }
        }.setShowLoading(true));
    }


    @Override
    public void OnClickListener(View v) {
        if (v.getId()==R.id.tv_login){
            // Company name is checked before tax number. The first empty field shakes, shows a
            // toast and stops the save.
            if (this.v.getText(R.id.edt_gongsi).isEmpty()) {
                CodeUtils.shakeAnimation(this.v.getView(R.id.edt_gongsi));
                ToastUtils.show("请输入公司名称");
                return;
            }
            if (this.v.getText(R.id.edt_shuihao).isEmpty()) {
                CodeUtils.shakeAnimation(this.v.getView(R.id.edt_shuihao));
                ToastUtils.show("请输入公司税号");
                return;
            }
            updateUserDutyInfo();
        }
    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_kaipiao;
    }
}
