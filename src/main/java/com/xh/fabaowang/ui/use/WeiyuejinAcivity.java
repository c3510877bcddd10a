/*
 * A screen that only sets its title and inflates activity_weiyuejin through BaseActivity's init
 * and setContentLayoutId hooks.
 */
package com.xh.fabaowang.ui.use;

import android.os.Bundle;

import com.xh.fabaowang.R;
import com.xh.fabaowang.base.BaseActivity;

public class WeiyuejinAcivity extends BaseActivity {
    @Override
    protected void init(Bundle savedInstanceState) {
        setTitile("违约金计算");
    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_weiyuejin;
    }
}
