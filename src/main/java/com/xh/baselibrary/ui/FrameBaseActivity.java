/*
 * Base activity for the app's screens. onCreate makes a fresh mIntent, then hands the saved state
 * and the starting intent to the subclass hook. Every skipActivity overload ends in the
 * four-argument form, which points the intent at the target and either starts it plainly or starts
 * it for a result; the overloads without an intent argument reuse mIntent.
 */
package com.xh.baselibrary.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.xh.baselibrary.utils.TagUtils;

/**
 * Base activity: hands onCreate on to onCreate(Bundle, Intent) with the starting intent, and
 * offers the skipActivity helpers, which start targets with the shared mIntent.
 */
public abstract class FrameBaseActivity extends AppCompatActivity {
    protected Intent mIntent;

    protected abstract void onCreate(Bundle savedInstanceState, Intent intent);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made before the hook runs, so a subclass can put extras on it there; the short
        // skipActivity calls share this one intent, so extras put on it stay for later calls.
        mIntent = new Intent();
        onCreate(savedInstanceState, getIntent());
    }

    /**
     * 跳转页面
     *
     * @param target      目标页面
     * @param requestCode -1 时不等待返回值
     * @param intent      传递参数
     * @param bundle      传递bundle
     */
    public void skipActivity(Class target, int requestCode, Intent intent, Bundle bundle) {
        intent.setClass(this, target);
        if (bundle != null) intent.putExtras(bundle);
        // Any code other than NORESULTCODE makes the target's answer come back to onActivityResult
        // with that code.
        if (TagUtils.NORESULTCODE != requestCode) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }

    public void skipActivity(Class target, int requestCode) {
        skipActivity(target, requestCode, mIntent, null);
    }

    public void skipActivity(Class target) {
        skipActivity(target, TagUtils.NORESULTCODE, mIntent, null);
    }

    /**
     * 跳转页面,关闭当前页面
     */
    public void skipActivityFinish(Class target) {
        skipActivity(target);
        finish();
    }

    /**
     * 隐藏软键盘
     */
    public void hideInput() {
        View view = getCurrentFocus();
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 状态栏高度，取不到时为 -1
     */
    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such dimen exists, hence the -1.
        return id > 0 ? getResources().getDimensionPixelSize(id) : -1;
    }
}
