/*
 * Lighter base activity that uses the same activity_base frame as BaseViewActivity but only
 * handles the spacer, the top area and a content area that fills its parent. The onQbkjCreate hook
 * from the parent class sizes the spacer, inflates the subclass layout into the content area,
 * builds the ViewController and looks up the top area. It then calls init().
 */
package com.xh.baselibrary.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xh.baselibrary.R;
import com.xh.baselibrary.utils.ViewController;

/**
 * 精简基于view 可以获取此数据 可直接setContentView
 */
public abstract class PoorBaseActivity extends PoorFrameBaseActivity {
    private View basestatus_view;       //顶部导航栏
    private ViewGroup toproot_view;
    private ViewGroup rootcontent_view; //中间内容的布局  可进行自定义
    protected ViewController v;
    protected abstract int setContentLayoutId();
    protected abstract void init(Bundle bundle);
    @Override
    protected void onQbkjCreate(Bundle saveInstanceState) {
        setContentView(R.layout.activity_base);
        // Assigns basestatus_view, which showStatusView depends on.
        resetStatusViewHeight();
        initQbkjView();
        initQbkjTopView();
        init(saveInstanceState);
    }

    private void initQbkjView(){
        rootcontent_view = findViewById(R.id.rootcontent_view);
        View contentView = LayoutInflater.from(this).inflate(setContentLayoutId(), null,false);
        // Edits the container's existing params object in place; setLayoutParams then applies the
        // change.
        ViewGroup.LayoutParams layoutParams = rootcontent_view.getLayoutParams();
        // The content area fills its parent in both directions.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rootcontent_view.setLayoutParams(layoutParams);
        // The content was inflated with a null parent, so its root's layout_ attributes are
        // dropped and the container's defaults apply.
        rootcontent_view.addView(contentView);
        // Built over the whole decor view, after the content has been added.
        v = new ViewController(getWindow().getDecorView());
    }

    private void initQbkjTopView(){
        // Unlike BaseViewActivity, no back-button listener is set and the spacer keeps the
        // visibility given in the layout.
        toproot_view = findViewById(R.id.toproot_view);
    }

    /**
     * 设置布局大小
     */
    private void setTopLayoutParams(View topView){
        toproot_view.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams lp = toproot_view.getLayoutParams();
                lp.height = topView.getHeight();
                lp.width = topView.getWidth();
                toproot_view.setLayoutParams(lp);
            }
        });
    }

    /**
     * 	重塑阴影头部的高度
     */
    private void resetStatusViewHeight(){
        basestatus_view = findViewById(R.id.basestatus_view);
        int statusBar = getStatusBarHeight();	//哟！是否获得到了状态栏的高度的呢？
        // -1 keeps the layout's own height for the spacer.
        if(statusBar!=-1){	//要是有，那咱们就重置一下阴影的高度吧！
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBar);
            basestatus_view.setLayoutParams(lp);
        }
    }

    protected void showStatusView(boolean show) {
        basestatus_view.setVisibility(show? View.VISIBLE: View.GONE);
    }

    public void hideTopView(){
        toproot_view.setVisibility(View.GONE);
    }
    public View getTopView(){
        return toproot_view;
    }

    public View getContentView(){
        return rootcontent_view;
    }
}
