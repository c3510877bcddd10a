/*
 * A bottom-anchored dialog that only inflates its layout; initBottomLayout from the base dialog
 * positions it, and no views or callbacks are wired up here.
 */
package com.xh.fabaowang.ui.dialog;

import android.content.Context;

import com.xh.baselibrary.ui.BaseDialog;
import com.xh.fabaowang.R;

public class SelectTypeDialog extends BaseDialog {

    public SelectTypeDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        initBottomLayout();
    }

    @Override
    protected int onCreateLayout() {
        return R.layout.dialog_selecttype;
    }
}
