/*
 * Centered confirmation dialog whose texts, visibility and listener are set through chained
 * setters before show(). Clicks on confirm, cancel and the close icon go through one handler that
 * reports to an OnCommentListener and closes the dialog. The listener field is shared state that
 * also decides whether dismiss() reports a cancel.
 */
package com.xh.fabaowang.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.xh.baselibrary.listener.OnClickListener;
import com.xh.baselibrary.ui.BaseDialog;
import com.xh.fabaowang.R;

public class CommonDialog extends BaseDialog implements OnClickListener {
    private OnCommentListener commentListener;
    /**
     * Read only when confirm is clicked.
     */
    private boolean countDown;
    private boolean isClick = false;


    public CommonDialog(Context context) {
        super(context);
    }

    public static CommonDialog newInstance(Context context) {
        return new CommonDialog(context);
    }


    /**
     * Each setter returns this so calls can be chained, for example
     * newInstance(ctx).setTitleText(a).showCancel(false).show().
     */
    public CommonDialog setTitleText(String text) {
        v.setText(R.id.tv_title, text);
        return this;
    }

    public CommonDialog setCancelText(String text) {
        v.setText(R.id.tv_cancel, text);
        return this;
    }

    public CommonDialog setCountDown(boolean countDown) {
        this.countDown = countDown;
        return this;
    }


    public CommonDialog setMsgText(String text) {
        v.setText(R.id.tv_msg, text);
        return this;
    }

    public CommonDialog setConfirmText(String text) {
        v.setText(R.id.tv_confirm, text);
        return this;
    }

    public CommonDialog setConfirmTextBackground(int id) {
        v.setBackgroundResource(R.id.tv_confirm, id);
        return this;
    }

    public CommonDialog setCanceledOnTouch(boolean touch) {
        super.setCanceledOnTouchOutside(touch);
        return this;
    }

    public CommonDialog showCancel(boolean show) {
        v.setVisible(R.id.tv_cancel, show);
        return this;
    }

    public CommonDialog showClose(boolean show) {
        v.setVisible(R.id.img_close, show);
        return this;
    }

    public CommonDialog showTitle(boolean show) {
        v.setVisible(R.id.tv_title, show);
        return this;
    }

    /**
     * Kept until a button closes the dialog; the close icon sets it to null, so a dialog reused
     * after closing reports nothing unless a listener is set again.
     */
    public CommonDialog setOnCommentListener(OnCommentListener listener) {
        this.commentListener = listener;
        return this;
    }


    @Override
    protected void init() {
        // Stretches the window to full width, sizes its height to the content and centers it.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // All three clicks arrive in OnClickListener, which tells them apart by view id.
        v.setOnClickListener(this, R.id.tv_confirm, R.id.tv_cancel, R.id.img_close);
    }

    @Override
    public void show() {
        initCenterLayout();
        super.show();
    }

    @Override
    public void dismiss() {
        // Back or a touch outside reports onCancel here. Confirm and cancel report their own
        // callback once and close through super.dismiss(); img_close clears the listener first
        // so that closing reports nothing.
        if (commentListener != null) {
            commentListener.onCancel();
        }
        super.dismiss();
    }

    @Override
    protected int onCreateLayout() {
        return R.layout.dialog_common;
    }

    @Override
    public void OnClickListener(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (countDown) {
                    if (isClick) {
                        if (commentListener != null) {
                            commentListener.onDetermine();
                        }
                        super.dismiss();
                    }
                } else {
                    if (commentListener != null) {
                        // onDetermine runs before the dialog closes, and super.dismiss skips the
                        // override so no onCancel follows the confirm.
                        commentListener.onDetermine();
                    }
                    super.dismiss();
                }
                break;
            case R.id.tv_cancel:
                if (commentListener != null) {
                    commentListener.onCancel();
                }
                // Calling this.dismiss() here would report onCancel a second time.
                super.dismiss();
                break;
            case R.id.img_close:
                // Closing drops the listener so dismiss() reports nothing
                commentListener = null;
                dismiss();
                break;
        }
    }
}
