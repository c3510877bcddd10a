/*
 * Base dialog that inflates onCreateLayout() in its constructor with the UniversalDialogStyle
 * theme, wraps it in a ViewController and then calls init(). Unlike BaseDialog, it applies no
 * window layout on its own and keeps the plain Dialog dismiss. initCenterLayout() is there for
 * subclasses to call.
 */
package com.xh.baselibrary.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.xh.baselibrary.R;
import com.xh.baselibrary.utils.ViewController;

public abstract class PoorBaseDialog extends Dialog {
    private Activity activity;
    protected Context mContext;
    protected Intent mIntent;
    protected Bundle mBundle;
    protected View mView;
    protected ViewController v;

    public PoorBaseDialog(@NonNull Context context) {
        super(context,R.style.UniversalDialogStyle);
        mContext = context;
        // The context must be an Activity, otherwise this cast throws.
        activity = (Activity) context;
        mIntent = new Intent();
        mBundle = new Bundle();
        // onCreateLayout() runs during construction, before subclass field initializers.
        mView = LayoutInflater.from(context).inflate(onCreateLayout(), null,false);
        setContentView(mView);
        v = new ViewController(mView);
        // Set before init(), so a subclass can turn cancel-on-outside-touch back on.
        this.setCanceledOnTouchOutside(false);
        init();
    }

    /**
     * 初始化控件
     */
    protected abstract void init();

    /**
     * 获得布局文件
     */
    protected abstract int onCreateLayout();

    /**
     * 中间显示
     */
    protected void initCenterLayout(){
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度填满
        params.height= WindowManager.LayoutParams.WRAP_CONTENT;//
        params.gravity= Gravity.CENTER;//中间
        window.setAttributes(params);
    }
}
