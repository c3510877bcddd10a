package com.xh.baselibrary.ui;

import android.content.Context;

/**
 * FrameBasePopupWindow with no anchor view; the layout comes from onCreateLayout().
 */
public abstract class PoorFrameBasePopupWindow extends FrameBasePopupWindow {

    public PoorFrameBasePopupWindow(Context context) {
        super(context, null);
    }
}
