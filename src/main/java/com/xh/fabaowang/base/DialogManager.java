/*
 * Process-wide holder for the dialog currently shown as a loading indicator, plus a photo dialog
 * slot. Each show replaces the tracked loading dialog. Dismiss methods close a dialog only if it
 * is showing, then drop the reference so no Context is held afterwards. BaseActivity calls
 * showLoading and dismissLoadingDialog, and calls dismissAllDialog when it is destroyed.
 */
package com.xh.fabaowang.base;

import android.content.Context;

import com.xh.baselibrary.ui.BaseDialog;
import com.xh.baselibrary.ui.LodingDialog;

public class DialogManager {

    private static DialogManager dialogManager;

    private BaseDialog loadingDialog;

    private BaseDialog photoDialog;

    /**
     * Lazily creates the single instance on first call and returns that same object afterwards.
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


    public void showLoading(Context context) {
        // Closes any earlier loading dialog first; otherwise it would stay on screen with no
        // reference left to dismiss it.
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
     * A null or already hidden dialog is skipped, so repeated dismiss calls do nothing.
     */
    private void dismiss(BaseDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


}
