/*
 * Minimal fragment base that inflates a fresh layout and ViewController on every onCreateView,
 * then calls init(), and tracks whether the fragment is hidden.
 */
package com.xh.baselibrary.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.xh.baselibrary.utils.ViewController;

/**
 * 精简基于view 可以获取此数据 可直接setContentView
 */
public abstract class PoorBaseFragment extends Fragment {
    protected ViewController v;
    protected Context mContext;
    protected View mView;
    private boolean hidden;
    /**
     * 初始化控件
     */
    protected abstract void init();

    /**
     * 获得布局文件
     */
    protected abstract int onCreateLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike BaseFragment, the view is not cached: init() runs each time the view is
        // recreated, so it has to rebuild all view state.
        mView = inflater.inflate(onCreateLayout(), container, false);
        v = new ViewController(mView);
        init();
        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hide/show changes this flag; it starts false, so getVisibleHint() is true until the
        // fragment is hidden.
        this.hidden = hidden;
    }

    public boolean getVisibleHint() {
        return  !hidden;
    }
}
