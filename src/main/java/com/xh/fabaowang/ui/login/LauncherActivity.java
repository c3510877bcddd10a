/*
 * Start screen that reads the value stored under "privacyPolicy" to decide whether to show the
 * agreement dialog first, then moves to MainActivity after a two-second delay. Declining the
 * dialog finishes the activity. Accepting commits data through AppDataUtil and then schedules the
 * same delayed jump.
 */
package com.xh.fabaowang.ui.login;

import android.os.Bundle;
import android.os.Handler;

import com.xh.baselibrary.utils.AppDataUtil;
import com.xh.fabaowang.MainActivity;
import com.xh.fabaowang.R;
import com.xh.fabaowang.base.BaseActivity;

public class LauncherActivity extends BaseActivity {
    private AgreementDialog privacyPolicyDialog;
    private final Handler handler = new Handler();

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        hideTopView();
        next();
    }


    private void next() {
        String privacyPolicy = (String) AppDataUtil.getInstance().readData(String.class, "privacyPolicy");
        privacyPolicyDialog = new AgreementDialog(this);
        privacyPolicyDialog.setOnNoClickListener(view -> {
            finish();
        });
        privacyPolicyDialog.setOnOkClickListener(view -> {
            AppDataUtil.getInstance().commitData("start", "privacyPolicy");
            skipLogin(2000);
        });

        // A null read means nothing is stored yet, so the dialog must be accepted before the
        // delayed jump is scheduled.
        if (privacyPolicy == null) {
            privacyPolicyDialog.show();
        } else {
            skipLogin(2000);
        }
    }


    private void skipLogin(long milliseconds) {
        // Delayed on the main thread via a Handler. The target activity opens and the launcher
        // finishes when it fires, unless the launcher was left first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                skipActivityFinish(MainActivity.class);
            }
        }, milliseconds);
    }

    @Override
    protected void onDestroy() {
        // Null matches every pending callback and message on this handler, so a jump still waiting
        // when the screen is destroyed never runs.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
