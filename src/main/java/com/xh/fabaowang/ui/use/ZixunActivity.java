/*
 * Collects consultation text, an optional picked image and an optional recorded voice clip, then
 * uploads them as files through submitLegalConsulting. The upload starts from the tv_buy or
 * tv_vip_buy buttons or from a ZixunEvent. The picker and recorder callbacks store imageFile and
 * voiceFile, and submission reads them later, so attachments must be chosen before submitting to
 * be included. A non-null OrderSnData opens PayActivity with buyType "5", while a null one offers
 * to open MyZixunActivity. The EventBus registration lasts from init until onDestroy.
 */
package com.xh.fabaowang.ui.use;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.xh.baselibrary.listener.OnClickListener;
import com.xh.baselibrary.utils.ToastUtils;
import com.xh.fabaowang.R;
import com.xh.fabaowang.base.BaseActivity;
import com.xh.fabaowang.bean.OrderSnData;
import com.xh.fabaowang.event.ZixunEvent;
import com.xh.fabaowang.http.ApiAddress;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;
import com.xh.fabaowang.ui.PayActivity;
import com.xh.fabaowang.ui.login.PasswordLoginActivity;
import com.xh.fabaowang.ui.my.falvguwen.MyZixunActivity;
import com.xh.fabaowang.utils.AudioPlayer;
import com.xh.fabaowang.utils.CodeUtils;
import com.xh.fabaowang.utils.OnSelectImgsListener;
import com.xh.fabaowang.utils.UserUtils;
import com.xh.fabaowang.view.CommonDialog;
import com.xh.fabaowang.base.DialogManager;
import com.xh.fabaowang.view.OnCommentListener;
import com.xh.fabaowang.web.WebActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZixunActivity extends BaseActivity implements OnClickListener {
    @Override
    protected void init(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        setTitile("法律咨询");

        addVoiceDialog = new AddVoiceDialog(this);

        // One listener serves all five views, and OnClickListener tells them apart by view id.
        v.setOnClickListener(this, R.id.tv_luzhi, R.id.img_dynamic_img, R.id.tv_vip_buy, R.id.relative_voice, R.id.tv_buy);
        if (UserUtils.getInitData() != null) {
            v.setText(R.id.tv_zixunjia, "￥" + UserUtils.getInitData().legalConsultingPrice);
            v.setText(R.id.tv_qian, "支付金额：￥" + UserUtils.getInitData().legalConsultingPrice);
        }
        // Unlike the lawyer-letter screen, this shows the member hint without first checking
        // getSurplus.
        if (CodeUtils.checkVip(this)) {
            v.setVisible(R.id.tv_vip_hit, true);
            v.setVisibility(R.id.tv_vip_buy, View.INVISIBLE);
            v.setVisibility(R.id.linear_vipinfo, View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ZixunEvent event) {
        // Runs on the main thread so the EditText read in submitLegalConsulting is done on the UI
        // thread.
        submitLegalConsulting(event.payType);
    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_zixun;
    }

    private AddVoiceDialog addVoiceDialog;

    @Override
    public void onDestroy() {
        // Dialogs are dismissed before unregistering and calling super, so none outlive the
        // window.
        DialogManager.getInstance().dismissAllDialog();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void OnClickListener(View v) {
        // These are separate ifs rather than else-if, but a view has a single id, so at most one
        // branch runs per tap.
        if (v.getId() == R.id.tv_luzhi) {
            startRecord();
        }
        if (v.getId() == R.id.img_dynamic_img) {
            openImg();
        }

        // relative_voice becomes visible only in onVoiceSuccess, after voiceFile is set, so a
        // visible playback row always has a file to play.
        if (v.getId() == R.id.relative_voice) {
            startVoice(voiceFile.getAbsolutePath());
        }

        if (v.getId() == R.id.tv_buy) {
            if (!CodeUtils.checkLogin(this)) {
                skipActivity(PasswordLoginActivity.class);
                return;
            }

            // Non-members pay; members, whose tv_vip_buy is hidden, submit with payType "vip".
            if (!CodeUtils.checkVip(ZixunActivity.this)) {
                submitLegalConsulting(null);
            } else {
                submitLegalConsulting("vip");
            }
        }
        // A non-member goes to the VIP web page, and a member submits with payType "vip"; the
        // return ends handling for this tap.
        if (v.getId() == R.id.tv_vip_buy) {
            if (!CodeUtils.checkLogin(this)) {
                skipActivity(PasswordLoginActivity.class);
                return;
            }

            if (!CodeUtils.checkVip(ZixunActivity.this)) {
                WebActivity.startActivity(ZixunActivity.this, "", ApiAddress.VIP);
            } else {
                submitLegalConsulting("vip");
            }

            return;
        }
    }

    private void startVoice(String filePath) {
        // A tap during playback acts as a stop toggle: it stops and returns without starting
        // again.
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stopPlay();
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.show("语音文件加载失败");
            return;
        }
        // The resource is set first so getDrawable returns a fresh drawable from R.mipmap.yuyin;
        // the cast requires that resource to be an animation drawable.
        v.getImageView(R.id.img_voice).setImageResource(R.mipmap.yuyin);
        AnimationDrawable animationDrawable = (AnimationDrawable) v.getImageView(R.id.img_voice).getDrawable();
        animationDrawable.start();

        AudioPlayer.getInstance().startPlay(filePath, new AudioPlayer.Callback() {
            @Override
            public void onCompletion(Boolean success) {
                // post runs the reset on the UI thread whatever thread onCompletion arrives on;
                // setting the resource again shows the still first frame.
                v.getImageView(R.id.img_voice).post(new Runnable() {
                    @Override
                    public void run() {
                        animationDrawable.stop();
                        v.getImageView(R.id.img_voice).setImageResource(R.mipmap.yuyin);
                    }
                });
            }
        });
    }

    /**
     * A null payType leaves the key out. The file list always has two slots, the image first and
     * the voice second.
     */
    private void submitLegalConsulting(String payType) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content", v.getText(R.id.edt_context));
        if (payType != null) {
            jsonObject.put("payType", payType);
        }
        List<File> files = new ArrayList<>();
        files.add(imageFile);
        files.add(voiceFile);
        HttpUtils.postFile(jsonObject, files).submitLegalConsulting().enqueue(new HttpNormalCallback<OrderSnData>(this) {

            @Override
            protected void onSuccess(OrderSnData orderSn) {
                if (orderSn != null) {
                    // buyType "5" marks a consultation order; the lawyer-letter screen uses "4".
                    orderSn.buyType = "5";
                    mIntent.putExtra("orderSnData", orderSn);
                    skipActivity(PayActivity.class);
                } else {
                    // With a null order PayActivity is skipped; confirm opens MyZixunActivity and
                    // finishes this screen so Back does not return to the submitted form, and
                    // cancel does nothing.
                    CommonDialog.newInstance(ZixunActivity.this).setTitleText("温馨提示").setMsgText("提交完成，是否到个人中心查看").setOnCommentListener(new OnCommentListener() {
                        @Override
                        public void onCancel(String... name) {

                        }

                        @Override
                        public void onDetermine(String... name) {
                            skipActivity(MyZixunActivity.class);
                            finish();
                        }
                    }).show();
                }
            }

            @Override
            protected void onFail(int code, String url, String message) {
            }
        }.setShowLoading(true));
    }

    /**
     * imageFile is set by the image picker and voiceFile by a successful recording; both stay
     * until replaced and are read only when submitting.
     */
    private File imageFile;
    private File voiceFile;

    /**
     * A new dialog is created on each tap; a successful recording replaces the previous voiceFile.
     */
    private void startRecord() {
        AddVoiceDialog.newInstance(this).setChatInputHandler(new AddVoiceDialog.ChatInputHandler() {
            @Override
            public void onInputAreaClick() {
                System.out.println("devlog---onInputAreaClick");

            }

            @Override
            public void onVoiceSuccess(String path, int duration) {
                System.out.println("devlog---onVoiceSuccess");
                voiceFile = new File(path);
                v.setText(R.id.tv_luzhi, "重新录制");
                v.setText(R.id.tv_duration, duration / 1000 + "秒");
                v.setVisible(R.id.relative_voice, true);
            }

            @Override
            public void onRecordStatusChanged(int status) {
                System.out.println("devlog---onRecordStatusChanged status=" + status);

            }
        }).show();
    }

    public void openImg() {
        CodeUtils.openMultipleSelectImg(this, true, 1, false, onSelectImgsListener);
    }

    OnSelectImgsListener onSelectImgsListener = new OnSelectImgsListener() {

        @Override
        public void onError(Throwable a) {

        }

        @Override
        public void onSuccess(List<LocalMedia> result) {
            // Every picked path becomes a File, but only the first is kept. An empty result
            // changes neither imageFile nor the preview.
            List<File> upData = new ArrayList<File>();
            for (int i = 0; i < result.size(); i++) {
                upData.add(new File(result.get(i).getPath()));
            }
            if (upData.size() > 0) {

                // The preview goes into the same view that opens the picker, so tapping it again
                // swaps the image; tv_chongxi is shown once an image exists.
                Glide.with(ZixunActivity.this).load(upData.get(0)).into(v.getImageView(R.id.img_dynamic_img));
                v.setVisible(R.id.tv_chongxi, true);
                imageFile = upData.get(0);
            }
        }

    };
}
