/*
 * A screen that only sets its title and inflates activity_susongfei through BaseActivity's init
 * and setContentLayoutId hooks.
 */
package com.xh.fabaowang.ui.use;

import android.os.Bundle;

import com.xh.fabaowang.R;
import com.xh.fabaowang.base.BaseActivity;

public class SusongfeiActivity extends BaseActivity {
    @Override
    protected void init(Bundle savedInstanceState) {
        setTitile("诉讼费计算");
    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_susongfei;
    }
}
