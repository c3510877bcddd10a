/*
 * Base for dialogs that inflate their own layout in the constructor, expose it through a
 * ViewController, and can launch activities from the hosting AppCompatActivity. The constructor
 * inflates onCreateLayout(), sets it as content, applies a centered full-width window, and only
 * then calls init(), so a subclass can switch layouts in init(). dismiss() does not close the
 * window directly: it posts a value to a LiveData observed with the host activity as lifecycle
 * owner, and that observer calls the real Dialog.dismiss() on the main thread.
 */
package com.xh.baselibrary.ui;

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
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.xh.baselibrary.R;
import com.xh.baselibrary.utils.TagUtils;
import com.xh.baselibrary.utils.ViewController;

public abstract class BaseDialog extends Dialog {
    public AppCompatActivity appCompatActivity;
    private DialogMediatorLiveData mediatorLiveData;
    protected Context mContext;
    protected Intent mIntent;
    protected Bundle mBundle;
    protected View mView;
    protected ViewController v;

    public BaseDialog(@NonNull Context context) {
        this(context, R.style.UniversalDialogStyle2);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // The context must be an AppCompatActivity, otherwise this cast throws ClassCastException.
        appCompatActivity = (AppCompatActivity) context;
        // Created after appCompatActivity is assigned because its constructor registers the
        // observer with that activity as owner; swapping the two lines would pass a null owner.
        mediatorLiveData = new DialogMediatorLiveData();
        mContext = context;
        mIntent = new Intent();
        mBundle = new Bundle();
        // onCreateLayout() runs inside the superclass constructor, before a subclass's own field
        // initializers, so it must return an id without relying on subclass fields.
        mView = LayoutInflater.from(context).inflate(onCreateLayout(), null, false);
        setContentView(mView);
        v = new ViewController(mView);
        initCenterLayout();
        init();
    }


    @Override
    public void dismiss() {
        // postValue delivers on the main thread, and LiveData only dispatches to an owner that is
        // at least started, so the dialog closes later and not while the activity is stopped;
        // several calls before delivery collapse into one.
        mediatorLiveData.postValue("");
    }

    private void superDismiss(){
        super.dismiss();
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
    protected void initCenterLayout() {
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度填满
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;//
        params.gravity = Gravity.CENTER;//中间
        window.setAttributes(params);
    }

    /**
     * 底部对齐
     */
    protected void initBottomLayout() {
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度填满
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;//
        params.gravity = Gravity.BOTTOM;//底部
        window.setAttributes(params);

    }
    /**
     * 中间显示满屏
     */
    protected void initCenterMatchLayout() {
        // Fills the window in both directions; the gravity set here is BOTTOM.
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度填满
        params.height = WindowManager.LayoutParams.MATCH_PARENT;//
        params.gravity = Gravity.BOTTOM;//底部
        window.setAttributes(params);
    }

    /**
     * 跳转页面,无返回值
     *
     * @param target 目标页面
     * @param intent 传递参数
     * @param bundle 传递bundle
     */
    public void skipActivity(Class target, int requestCode, Intent intent, Bundle bundle) {
        intent.setClass(mContext, target);
        if (bundle != null) intent.putExtras(bundle);
        // Any requestCode other than TagUtils.NORESULTCODE starts the target for a result on the
        // host activity, so the result reaches that activity's onActivityResult.
        if (TagUtils.NORESULTCODE != requestCode) {
            appCompatActivity.startActivityForResult(intent, requestCode);
        } else {
            mContext.startActivity(intent);
        }
    }

    /**
     * 跳转页面,无返回值
     *
     * @param target 目标页面
     */
    public void skipActivity(Class target, int requestCode) {
        // Reuses the shared mIntent, so extras put on it earlier still travel with this launch;
        // setClass only replaces the target.
        skipActivity(target, requestCode, mIntent, null);
    }

    /**
     * 跳转页面,无返回值
     *
     * @param target 目标页面
     */
    public void skipActivity(Class target) {
        skipActivity(target, TagUtils.NORESULTCODE, mIntent, null);
    }

    /**
     * dismiss() 通过 LiveData 转发，由 Activity 的生命周期观察者真正关闭对话框
     */
    private class DialogMediatorLiveData extends MediatorLiveData implements Observer<String> {
        public DialogMediatorLiveData() {
            observe(appCompatActivity, this);
        }

        @Override
        public void onChanged(String o) {
            superDismiss();
        }
    }
}
