/*
 * Abstract popup base whose layout comes from the id passed to its constructor.
 */
package com.xh.baselibrary.ui;

import android.content.Context;
import android.view.View;

public abstract class MinPopupWindow extends FrameBasePopupWindow{

    public MinPopupWindow(int layoutId, Context context, View parent) {
        super(layoutId, context, parent);
    }



    /**
     * 获得布局文件
     */
    @Override
    protected int onCreateLayout(){
        // Because this returns 0, callers must pass a nonzero layoutId; with 0 there is no real
        // layout to inflate.
        return 0;
    }

}
