/*
 * Loading dialog that shows the dialog_loding layout centered, using BaseDialog's default theme,
 * inflation and deferred dismissal.
 */
package com.xh.baselibrary.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import com.xh.baselibrary.R;

public class LodingDialog extends BaseDialog {
    public LodingDialog(@NonNull Context context) {
        super(context);
    }


    /**
     * 获得布局文件
     */
    @Override
    protected int onCreateLayout() {
        return R.layout.dialog_loding;
    }

    /**
     * //初始化控件
     */
    @Override
    protected void init() {
        // Repeats the centered layout that the BaseDialog constructor has already applied.
        initCenterLayout();
    }
}
