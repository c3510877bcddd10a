/*
 * Base activity that wraps each screen in the shared activity_base frame: a status-bar spacer, a
 * top bar with back button, title, right text and right image, and a content area that receives
 * the subclass layout. The framework's onCreate hook builds these pieces in a fixed order and then
 * calls the subclass init(). After that, the public methods show, hide or fill the top bar through
 * a ViewController over the window's decor view.
 */
package com.xh.baselibrary.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.baselibrary.R;
import com.xh.baselibrary.utils.ViewController;
import com.xh.baselibrary.view.LightningImgView;

public abstract class BaseViewActivity extends FrameBaseActivity {
    /**
     * Status-bar spacer, sized to the status bar height and left INVISIBLE after creation so it
     * reserves that space without drawing.
     */
    private View baseStatus_view;       //顶部导航栏
    private ViewGroup toproot_view;
    private ViewGroup rootcontent_view; //中间内容的布局  可进行自定义
    private LightningImgView base_img_icon;   //中间的图标
    public ViewController v;


    protected abstract int setContentLayoutId();

    protected abstract void init(Bundle bundle);

    @Override
    protected void onCreate(Bundle saveInstanceState, Intent intent) {
        // Hides any action bar so only the layout's own top bar appears.
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        setContentView(R.layout.activity_base);
        v = new ViewController(getWindow().getDecorView());
        // Must run before initTopView(), which reads baseStatus_view that this call assigns; the
        // reverse order throws NullPointerException.
        resetStatusViewHeight();
        initView();
        initTopView();
        init(saveInstanceState);
    }

    @Override
    protected void onDestroy() {
        hideInput();
        super.onDestroy();
    }

    public void hideTopView(){
        toproot_view.setVisibility(View.GONE);
    }
    public void showTopView(){
        toproot_view.setVisibility(View.VISIBLE);
    }

    public View getTopView(){
        return toproot_view;
    }

    /**
     * 返回图片icon
     * @return
     */
    public LightningImgView getBaseImgIcon() {
        return  v.getView(R.id.base_img_icon);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitile(String title) {
        v.setText(R.id.base_title_text, title);
    }

    public void setRightText(String rightText) {
        v.setText(R.id.base_right_text, rightText);
        // Setting the right text also makes that view visible again if it was hidden.
        v.setVisible(R.id.base_right_text, true);
    }
    public void setRightTextColor(int color) {
        v.setTextColor(R.id.base_right_text, color);
    }

    public void setRightOnClick(View.OnClickListener listener) {
        v.getView(R.id.base_right_text).setOnClickListener(listener);
    }

    public void setRightImageViewOnClick(View.OnClickListener listener) {
        v.getView(R.id.base_right_img).setOnClickListener(listener);
    }

    public void setLeftOnClick(View.OnClickListener listener) {
        v.getView(R.id.base_back_btn).setOnClickListener(listener);
    }

    public TextView getRightView() {
        return  v.getView(R.id.base_right_text);
    }

    public View getBaseStatusView() {
        return baseStatus_view;
    }

    public void hideRightView() {
        v.getView(R.id.base_right_text).setVisibility(View.GONE);
    }
    public void hideStatusView() {
        baseStatus_view.setVisibility(View.GONE);
    }
    public void hideRightImageView() {
        v.getView(R.id.base_right_img).setVisibility(View.GONE);
    }

    public void showRightView() {
        v.getView(R.id.base_right_text).setVisibility(View.VISIBLE);
    }

    public void showRightImageView() {
        v.getView(R.id.base_right_img).setVisibility(View.VISIBLE);
    }

    public void hideLeft() {
        v.setVisibility(R.id.base_back_btn, View.GONE);
    }

    public View getContentView() {
        return rootcontent_view;
    }

    public void hideStatusBar(){
        // FLAG_FULLSCREEN hides the system status bar for this window; the spacer keeps its height
        // unless it is hidden separately.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void initView() {
        rootcontent_view = findViewById(R.id.rootcontent_view);
        // Inflated with a null parent, so the root's layout_ attributes are not applied; addView
        // then gives it the container's default layout parameters.
        View contentView = LayoutInflater.from(this).inflate(setContentLayoutId(), null,false);
        rootcontent_view.addView(contentView);
    }

    private void initTopView(){
        toproot_view = findViewById(R.id.toproot_view);
        findViewById(R.id.base_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By default the back button closes this activity; setLeftOnClick replaces this
                // listener.
                finish();
            }
        });
        // INVISIBLE rather than GONE, so the spacer still takes up the status bar height.
        baseStatus_view.setVisibility(View.INVISIBLE);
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
        baseStatus_view = findViewById(R.id.basestatus_view);
        int statusBar = getStatusBarHeight();	//哟！是否获得到了状态栏的高度的呢？
        // A result of -1 keeps the height given in the layout; any other value becomes the
        // spacer's height.
        if(statusBar!=-1){	//要是有，那咱们就重置一下阴影的高度吧！
            // These are LinearLayout parameters, so the spacer's parent in activity_base is
            // expected to be a LinearLayout.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBar);
            baseStatus_view.setLayoutParams(lp);
        }
    }
    
    protected void showStatusView(boolean show) {
    	// Passing false uses GONE, which also removes the reserved space, unlike the INVISIBLE
    	// state set at creation.
    	baseStatus_view.setVisibility(show? View.VISIBLE: View.GONE);
    }


}
