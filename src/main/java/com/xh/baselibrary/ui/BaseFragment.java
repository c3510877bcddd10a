/*
 * Base fragment that inflates its layout once and keeps the same view across view recreations,
 * with helpers for a lazily built loading dialog, hidden-state tracking, a tab title and activity
 * launches. onCreate captures the context and host activity, which showLoding depends on;
 * onCreateView then either builds the view and calls init() or reattaches the cached view and
 * calls onAnewInit().
 */
package com.xh.baselibrary.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.xh.baselibrary.utils.TagUtils;
import com.xh.baselibrary.utils.ViewController;

public abstract class BaseFragment extends Fragment {

    public String title;//tab title
    public AppCompatActivity activity;
    protected Context mContext;

    protected boolean hidden;

    protected View mView;

    protected Intent mIntent;

    protected Bundle mBundle;

    private LodingDialog lodingDialog;

    protected ViewController v;

    /**
     * 初始化控件
     */
    protected abstract void init(@Nullable Bundle savedInstanceState);

    /**
     * Called instead of init() when onCreateView returns the cached view; does nothing by default.
     */
    protected void onAnewInit(@Nullable Bundle savedInstanceState) {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(onCreateLayout(), container, false);
            v = new ViewController(mView);
            init(savedInstanceState);
        } else {
            // A View can have only one parent, so the cached view is removed from its old
            // container before the framework adds it again; otherwise that add would throw
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
            onAnewInit(savedInstanceState);
        }
        return mView;
    }



    /*
     * 在fragment加载的时候执行
     * */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // The host must be an AppCompatActivity, otherwise this cast throws.
        activity = (AppCompatActivity) mContext;
        mIntent = new Intent();
        mBundle = new Bundle();
    }

    /**
     * 获得布局文件
     */
    protected abstract int onCreateLayout();


    /**
     * 显示对话框，
     */
    public synchronized void showLoding() {
        // Returns quietly when onCreate has not yet set the host activity.
        if (activity == null) return;
        // The dialog is created on the first call and reused by every later one.
        if (null == lodingDialog) lodingDialog = new LodingDialog(activity);
        lodingDialog.show();
    }

    /**
     * 隐藏对话框
     */
    public synchronized void hideLoding() {
        // Goes through BaseDialog.dismiss(), so the dialog closes only once the host activity's
        // lifecycle lets the LiveData deliver.
        if (null != lodingDialog) lodingDialog.dismiss();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hide/show transactions update this flag; it starts false, so getVisibleHint()
        // reports visible until a hide arrives.
        this.hidden = hidden;
    }

    public boolean getVisibleHint() {
        return !hidden;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 跳转页面,无返回值
     *
     * @param target 目标页面
     * @param intent 传递参数
     * @param bundle 传递bundle
     */
    public void skipActivity(Class target, int requestCode, Intent intent, Bundle bundle) {
        intent.setClass(getContext(), target);
        if (bundle != null) intent.putExtras(bundle);
        if (TagUtils.NORESULTCODE != requestCode) {
            // Uses the fragment's own startActivityForResult, so the result is delivered to this
            // fragment's onActivityResult.
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }

    /**
     * 跳转页面,无返回值
     *
     * @param target 目标页面
     */
    public void skipActivity(Class target, int requestCode) {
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
     * 跳转页面,关闭当前页面
     *
     * @param target 目标页面
     */
    protected void skipActivityFinish(Class target) {
        // Starts the target with the shared mIntent and no result code, then finishes the host
        // activity.
        skipActivity(target);
        getActivity().finish();
    }
}
