/*
 * Lets the user pick one of three identities (personal user, company or lawyer) and opens the
 * matching certification screen. Each tap on an option records selectIndex and restyles all three
 * cards so that only the chosen one shows the highlighted background, white text and its alternate
 * icon. tv_login then routes by selectIndex, and tv_noset simply closes the screen.
 */
package com.xh.fabaowang.ui.my;

import android.os.Bundle;
import android.view.View;

import com.xh.baselibrary.listener.OnClickListener;
import com.xh.fabaowang.R;
import com.xh.fabaowang.base.BaseActivity;

public class SelectShenfenActivity extends BaseActivity implements OnClickListener {
    /**
     * 0 is personal, 1 is company and 2 is lawyer; because it starts at 0, tv_login opens
     * GerenActivty if no option was tapped.
     */
    private int selectIndex = 0;

    @Override
    public void OnClickListener(View view) {
        // Every branch sets all three backgrounds and icons, not just the tapped one, so the
        // previous highlight is cleared whichever option was selected before.
        if (view.getId() == R.id.linear_yonghu) {
            selectIndex = 0;
            v.setBackgroundResource(R.id.linear_yonghu, R.drawable.shenfen_bg2);
            v.setTextColor(R.id.tv_yonghu, getResources().getColor(R.color.white));
            v.setBackgroundResource(R.id.linear_lvshi, R.drawable.shenfen_bg);
            v.setTextColor(R.id.tv_qiye, getResources().getColor(R.color.titleColor));
            v.setBackgroundResource(R.id.linear_qiye, R.drawable.shenfen_bg);
            v.setTextColor(R.id.tv_lvshi, getResources().getColor(R.color.titleColor));
            v.setImageResource(R.id.img_geren, R.mipmap.geren1);
            v.setImageResource(R.id.img_qiye, R.mipmap.qiye);
            v.setImageResource(R.id.img_lvshi, R.mipmap.lvshi);
        }
        if (view.getId() == R.id.linear_qiye) {
            selectIndex = 1;
            v.setBackgroundResource(R.id.linear_qiye, R.drawable.shenfen_bg2);
            v.setTextColor(R.id.tv_qiye, getResources().getColor(R.color.white));
            v.setBackgroundResource(R.id.linear_lvshi, R.drawable.shenfen_bg);
            v.setTextColor(R.id.tv_yonghu, getResources().getColor(R.color.titleColor));
            v.setBackgroundResource(R.id.linear_yonghu, R.drawable.shenfen_bg);
            v.setTextColor(R.id.tv_lvshi, getResources().getColor(R.color.titleColor));
            v.setImageResource(R.id.img_geren, R.mipmap.geren2);
            v.setImageResource(R.id.img_qiye, R.mipmap.qiye1);
            v.setImageResource(R.id.img_lvshi, R.mipmap.lvshi);
        }
        if (view.getId() == R.id.linear_lvshi) {
            selectIndex = 2;
            v.setBackgroundResource(R.id.linear_lvshi, R.drawable.shenfen_bg2);
            v.setTextColor(R.id.tv_lvshi, getResources().getColor(R.color.white));
            v.setBackgroundResource(R.id.linear_yonghu, R.drawable.shenfen_bg);
            v.setTextColor(R.id.tv_qiye, getResources().getColor(R.color.titleColor));
            v.setBackgroundResource(R.id.linear_qiye, R.drawable.shenfen_bg);
            v.setTextColor(R.id.tv_yonghu, getResources().getColor(R.color.titleColor));
            v.setImageResource(R.id.img_geren, R.mipmap.geren2);
            v.setImageResource(R.id.img_qiye, R.mipmap.qiye);
            v.setImageResource(R.id.img_lvshi, R.mipmap.lvshi1);
        }
        if (view.getId() == R.id.tv_noset) {
            finish();
        }
        // selectIndex only ever holds 0, 1 or 2, so exactly one screen opens; this activity stays
        // open, and QiyeRenzhengActivity finishes it after a successful submission.
        if (view.getId() == R.id.tv_login) {
            if (selectIndex == 0) {
                skipActivity(GerenActivty.class);
            }
            if (selectIndex == 1) {
                skipActivity(QiyeRenzhengActivity.class);
            }
            if (selectIndex == 2) {
                skipActivity(LvshiRenzhengActivity.class);
            }
        }
    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_select_shenfen;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Registers the three option cards plus the skip and confirm buttons with the shared
        // handler, which is the only route into the selection logic.
        setTitile("身份认证");
        v.setOnClickListener(this, R.id.linear_lvshi,
                R.id.linear_qiye, R.id.linear_yonghu, R.id.tv_noset, R.id.tv_login);


    }
}
