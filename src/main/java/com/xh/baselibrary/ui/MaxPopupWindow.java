/*
 * Abstract popup base that always inflates the subclass's onCreateLayout(), since it passes layout
 * id 0 to the parent.
 */
package com.xh.baselibrary.ui;

import android.content.Context;
import android.view.View;

public abstract class MaxPopupWindow extends FrameBasePopupWindow {

    public MaxPopupWindow(Context context, View parent) {
        super(context, parent);
    }
}
