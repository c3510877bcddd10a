/*
 * Process-wide holder of the loading dialog, letting any screen show or close it without keeping
 * its own reference. Each field is set to null after its dialog is dismissed, so a closed dialog
 * is neither held nor dismissed again.
 */
package com.xh.fabaowang.view;

import android.content.Context;

import com.xh.baselibrary.ui.BaseDialog;
import com.xh.baselibrary.ui.LodingDialog;

/**
 * Describe: Dialog管理
 */

public class DialogManager {


    private static DialogManager dialogManager = null;

    /**
     * Creates the single instance on the first call; the method lock already makes callers take
     * turns.
     */
    public static synchronized DialogManager getInstance() {
        if (dialogManager == null) {
            synchronized (DialogManager.class) {
                if (dialogManager == null) {
                    dialogManager = new DialogManager();
                }
            }
        }
        return dialogManager;
    }


    private BaseDialog loadingDialog;
    private BaseDialog photoDialog;


    public void showLoading(Context context) {
        // Closing any earlier loading dialog first keeps at most one tracked, since the field is
        // overwritten next.
        dismissLoadingDialog();
        loadingDialog = new LodingDialog(context);
        loadingDialog.show();
    }


    public void dismissLoadingDialog() {
        dismiss(loadingDialog);
        loadingDialog = null;
    }

    public void dismissPhotoDialog() {
        dismiss(photoDialog);
        photoDialog = null;
    }


    public void dismissAllDialog() {
        dismiss(loadingDialog);
        dismiss(photoDialog);
        loadingDialog = null;
        photoDialog = null;
    }

    /**
     * Null or already hidden dialogs are skipped.
     */
    private void dismiss(BaseDialog baseDialog) {
        if (baseDialog != null && baseDialog.isShowing()) {
            baseDialog.dismiss();
        }
    }

}
