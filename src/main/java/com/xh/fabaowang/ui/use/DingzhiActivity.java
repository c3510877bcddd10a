/*
 * Drives a screen with two order flows selected by type: type 0 (dingzhi) posts a JSON form that
 * uses the contract type picked in DingzhiDialog, and type 1 (shenhe) uploads a .doc or .docx file
 * chosen through LFilePicker together with contact fields. Tapping tv_tijiao submits the current
 * flow without a payType, and a DingZhiEvent received over EventBus resubmits the same flow with
 * the event's payType. When the server returns an order, either submission goes on to PayActivity;
 * when it returns none, a dialog links to the matching list screen.
 */
package com.xh.fabaowang.ui.use;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.xh.baselibrary.listener.OnClickListener;
import com.xh.baselibrary.utils.ToastUtils;
import com.xh.fabaowang.R;
import com.xh.fabaowang.base.BaseActivity;
import com.xh.fabaowang.bean.HetongleixingData;
import com.xh.fabaowang.bean.OrderSnData;
import com.xh.fabaowang.event.DingZhiEvent;
import com.xh.fabaowang.http.ApiAddress;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;
import com.xh.fabaowang.ui.PayActivity;
import com.xh.fabaowang.ui.login.PasswordLoginActivity;
import com.xh.fabaowang.ui.my.falvguwen.MyDingzhiActivity;
import com.xh.fabaowang.ui.my.falvguwen.MyhetongshenheActivity;
import com.xh.fabaowang.utils.CodeUtils;
import com.xh.fabaowang.utils.OpenFileUtils2;
import com.xh.fabaowang.utils.UserUtils;
import com.xh.fabaowang.view.CommonDialog;
import com.xh.fabaowang.view.OnCommentListener;
import com.xh.fabaowang.web.WebActivity;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DingzhiActivity extends BaseActivity implements OnClickListener {
    /**
     * Selects the flow, 0 for dingzhi and 1 for shenhe; it starts at 0, only the tv_dingzhi and
     * tv_shenhe taps change it, and both tv_tijiao and onMessageEvent branch on it.
     */
    private int type = 0;
    /**
     * Contract type chosen in the dialog; it stays null until the first pick, and while it is null
     * dingzhi stops with a toast.
     */
    private HetongleixingData hetongleixingData;
    private DingzhiDialog dingzhiDialog;
    /**
     * Path of the picked file, set only in onActivityResult; while it is null shenhe refuses to
     * submit.
     */
    private String path;
    private String[] words = {".doc", ".docx"};
    /**
     * Links the picker started in OnClickListener to the result handled in onActivityResult.
     */
    int REQUESTCODE_FROM_ACTIVITY = 1000;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; without this call DingZhiEvent never reaches
        // the screen, and without the unregister EventBus would keep the activity as a subscriber
        // after it is destroyed.
        EventBus.getDefault().register(this);
        setTitile("定制、审核合同");

        dingzhiDialog = new DingzhiDialog(this);
        // The picked item labels tv_leixing and becomes the source of typeContractId in dingzhi.
        dingzhiDialog.setLeixing(data -> {
            v.setText(R.id.tv_leixing, data.name);
            hetongleixingData = data;
        });
        v.setOnClickListener(this, R.id.linear_hetongleixing, R.id.tv_dingzhi, R.id.tv_shenhe, R.id.tv_upfile, R.id.tv_tijiao
                , R.id.tv_buy);

        // Prices come from the init data, and when it is null the price labels keep their layout
        // text; tv_qian starts with the custom price because type starts at 0.
        if (UserUtils.getInitData() != null) {
            v.setText(R.id.tv_dingzhijia, "￥" + UserUtils.getInitData().customContractPrice);
            v.setText(R.id.tv_qian, "支付金额：￥" + UserUtils.getInitData().customContractPrice);

            //当前是VIP时，隐藏VIP
            if (CodeUtils.checkVip(this)) {
                // INVISIBLE rather than GONE keeps the layout space of the buy button and the VIP
                // info.
                v.setVisibility(R.id.tv_buy, View.INVISIBLE);
                v.setVisibility(R.id.linear_vipinfo, View.INVISIBLE);
            }
        }


    }


    /**
     * Delivered on the main thread, so the resubmission can show dialogs and start activities
     * directly; the event's payType is the only difference from a tv_tijiao submit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DingZhiEvent event) {
        if (type == 0) {
            dingzhi(event.payType);
        }
        if (type == 1) {
            shenhe(event.payType);
        }

    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_dingzhi;
    }


    /**
     * Each tab tap switches type, the highlighted tab, the visible panel and the amount in
     * tv_qian; tv_buy sends a logged-out user to login and a non-VIP user to the VIP web page, and
     * does nothing for a VIP.
     */
    @Override
    public void OnClickListener(View v1) {
        if (v1.getId() == R.id.linear_hetongleixing) {
            dingzhiDialog.show();
        }
        if (v1.getId() == R.id.tv_dingzhi) {
            type = 0;
            v.setText(R.id.tv_tijiao, "立即定制");
            v.setBackground(R.id.tv_shenhe, null);
            v.setBackgroundResource(R.id.tv_dingzhi, R.drawable.oval_theme_bg3);
            v.setVisible(R.id.linear_view1, true);
            v.setVisible(R.id.linar_view2, false);
            v.setTextColorRes(R.id.tv_dingzhi, R.color.white);
            v.setTextColorRes(R.id.tv_shenhe, R.color.black);
            if (UserUtils.getInitData() != null) {
                v.setText(R.id.tv_dingzhijia, "￥" + UserUtils.getInitData().customContractPrice);
                v.setText(R.id.tv_qian, "支付金额：￥" + UserUtils.getInitData().customContractPrice);
            }
        }
        if (v1.getId() == R.id.tv_shenhe) {
            type = 1;
            v.setText(R.id.tv_tijiao, "立即审核");
            v.setBackground(R.id.tv_dingzhi, null);
            v.setBackgroundResource(R.id.tv_shenhe, R.drawable.oval_theme_bg3);
            v.setVisible(R.id.linear_view1, false);
            v.setVisible(R.id.linar_view2, true);
            v.setTextColorRes(R.id.tv_shenhe, R.color.white);
            v.setTextColorRes(R.id.tv_dingzhi, R.color.black);

            if (UserUtils.getInitData() != null) {
                v.setText(R.id.tv_shenhejia, "￥" + UserUtils.getInitData().auditContractPrice);
                v.setText(R.id.tv_qian, "支付金额：￥" + UserUtils.getInitData().auditContractPrice);
            }
        }
        // The picker is single-select with a size threshold of 500 * 1024 = 512000, and its result
        // returns under REQUESTCODE_FROM_ACTIVITY.
        if (v1.getId() == R.id.tv_upfile) {
            //上传
            new LFilePicker()
                    .withActivity(this)
                    .withRequestCode(REQUESTCODE_FROM_ACTIVITY)
                    .withStartPath(OpenFileUtils2.getAppExtPath(this))
                    .withIsGreater(false)
                    .withMutilyMode(false)
                    .withFileFilter(words)
                    .withFileSize(500 * 1024)
                    .start();
        }

        if (v1.getId() == R.id.tv_buy) {
            if (!CodeUtils.checkLogin(this)) {
                skipActivity(PasswordLoginActivity.class);
                return;
            }
            if (!CodeUtils.checkVip(this)) {
                WebActivity.startActivity(this, "", ApiAddress.VIP);
                return;
            }
        }
        if (v1.getId() == R.id.tv_tijiao) {
            if (type == 0) {
                dingzhi(null);
            }
            if (type == 1) {
                shenhe(null);
            }
        }
    }

    /**
     * The JSON carries typeContractId plus the text of edt_neirong, edt_mobile and edt_email;
     * payType is added only when it is non-null, so a tv_tijiao submit sends none and an
     * event-driven submit sends the event's value.
     */
    private void dingzhi(String payType) {
        if (hetongleixingData == null) {
            ToastUtils.show("请选择合同类型");
            return;
        }
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("typeContractId", hetongleixingData.id);
        jsonObject.put("content", v.getText(R.id.edt_neirong));
        jsonObject.put("mobile", v.getText(R.id.edt_mobile));
        jsonObject.put("email", v.getText(R.id.edt_email));
        if (payType != null) {
            jsonObject.put("payType", payType);
        }
        HttpUtils.postHttp(jsonObject).submitCustomContract().enqueue(new HttpNormalCallback<OrderSnData>(this) {
            @Override
            protected void onSuccess(OrderSnData data) {
                // A returned order is tagged with buyType "1" and stored under orderSnData in
                // mIntent before PayActivity opens; with no order, only the confirm branch of the
                // dialog leaves this screen.
                if (data != null) {
                    data.buyType = "1";
                    mIntent.putExtra("orderSnData", data);
                    skipActivity(PayActivity.class);
                } else {
                    CommonDialog.newInstance(DingzhiActivity.this).setTitleText("温馨提示").setMsgText("提交完成，是否到个人中心查看").setOnCommentListener(new OnCommentListener() {
                        @Override
                        public void onDetermine(String... text) {
                            skipActivity(MyDingzhiActivity.class);
                            finish();
                        }

                        @Override
                        public void onCancel(String... text) {

                        }
                    }).show();
                }
            }
        }.setShowLoading(true));
    }

    /**
     * Only checks that a file was picked; the contract type and edt_neirong play no part in this
     * flow.
     */
    private void shenhe(String payType) {
        if (path == null) {
            ToastUtils.show("请上传合同");
            return;
        }

        submitAuditContract(path, payType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result, including a cancelled picker, leaves path unchanged; from a non-empty
        // list only the first entry is kept, and tv_filename shows only the file name.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE_FROM_ACTIVITY) {
            List<String> list = data.getStringArrayListExtra("paths");
            if (list.size() > 0) {
                path = list.get(0);
                v.setText(R.id.tv_filename, new File(path).getName());
            }

        }
    }

    /**
     * Sends edt_mobile2 and edt_email2 from the second panel, not the fields dingzhi uses, as JSON
     * alongside the file through postFile, with payType following the same null rule. The response
     * is handled as in dingzhi, except that the no-order dialog leads to MyhetongshenheActivity.
     */
    private void submitAuditContract(String path, String payType) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mobile", v.getText(R.id.edt_mobile2));
        jsonObject.put("email", v.getText(R.id.edt_email2));
        if (payType != null) {
            jsonObject.put("payType", payType);
        }
        File file = new File(path);
        HttpUtils.postFile(jsonObject, file).submitAuditContract().enqueue(new HttpNormalCallback<OrderSnData>(this) {
            @Override
            protected void onSuccess(OrderSnData data) {
                if (data != null) {
                    data.buyType = "1";
                    mIntent.putExtra("orderSnData", data);
                    skipActivity(PayActivity.class);
                } else {
                    CommonDialog.newInstance(DingzhiActivity.this).setTitleText("温馨提示").setMsgText("提交完成，是否到个人中心查看").setOnCommentListener(new OnCommentListener() {
                        @Override
                        public void onDetermine(String... text) {
                            skipActivity(MyhetongshenheActivity.class);
                            finish();
                        }

                        @Override
                        public void onCancel(String... text) {

                        }
                    }).show();
                }
            }
        }.setShowLoading(true));

    }

}
