/*
 * Base popup window that inflates either a given layout id or the subclass's onCreateLayout(),
 * makes it the content and wraps it in a ViewController. The constructor also reads screen metrics
 * into pixi_width and pixi_height and enables focus and outside touches with a transparent
 * background. It calls init() last, so a subclass sees every field already set.
 */
package com.xh.baselibrary.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.xh.baselibrary.utils.CommonUtils;
import com.xh.baselibrary.utils.ViewController;

public abstract class FrameBasePopupWindow extends PopupWindow {
    protected Context mContext;
    protected Activity activity;
    private View contentView;
    protected float pixi_width = 1.0f;
    protected float pixi_height = 1.0f;
    protected Intent mIntent;
    protected Bundle mBundle;
    protected ViewController v;

    /**
     * 初始化
     */
    protected abstract void init(View contentView);

    /**
     * 获得布局文件
     */
    protected abstract int onCreateLayout();

    /**
     * layoutId 为 0 时使用 onCreateLayout() 的布局
     */
    public FrameBasePopupWindow(int layoutId, Context context, View parent) {
        mContext = context;
        activity = (Activity) context;
        mIntent = new Intent();
        mBundle = new Bundle();
        // A nonzero layoutId wins; 0 falls back to onCreateLayout(), which runs during
        // construction, before subclass fields are initialized.
        if (layoutId != 0) {
            contentView = LayoutInflater.from(mContext).inflate(layoutId, null, false);
        } else {
            contentView = LayoutInflater.from(mContext).inflate(onCreateLayout(), null, false);
        }
        setContentView(contentView);
        v = new ViewController(contentView);
        // -1 selects the platform's default popup animation; 0 would mean none.
        setAnimationStyle(-1);//动画
        /* 获取手机像素 */
        pixi_width = CommonUtils.getScreenPixi(mContext)[0];
        // The first two entries of CommonUtils.getScreenPixi are stored, each read by a separate
        // call.
        pixi_height = CommonUtils.getScreenPixi(mContext)[1];
        /**
         * 设置popupwindow的属性
         */
        setFocusable(true);
        // With focusable and outside touches both enabled, a touch outside the popup or the back
        // key dismisses it.
        setOutsideTouchable(true);
        // A fully transparent, non-null background.
        setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
        init(contentView);
    }

    public FrameBasePopupWindow(Context context, View parent) {
        this(0, context, parent);
    }
}
