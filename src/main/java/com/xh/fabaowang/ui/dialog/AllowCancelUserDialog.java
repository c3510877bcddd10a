/*
 * Shows a centred dialog with one input field and confirm and close buttons, and reports the
 * result to an OnCommentListener. Confirm with an empty field shakes the field and shows a toast,
 * and the dialog stays open. Confirm with text passes that text to onDetermine and closes without
 * onCancel. The close button, and any other call to dismiss, reports onCancel.
 */
package com.xh.fabaowang.ui.dialog;

import android.content.Context;
import android.view.View;

import com.xh.baselibrary.ui.BaseDialog;
import com.xh.baselibrary.utils.ToastUtils;
import com.xh.fabaowang.R;
import com.xh.fabaowang.utils.CodeUtils;
import com.xh.fabaowang.view.OnCommentListener;

/**
 *  注销弹窗
 */
public class AllowCancelUserDialog extends BaseDialog implements com.xh.baselibrary.listener.OnClickListener {

    private OnCommentListener commentListener;

    public AllowCancelUserDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        initCenterLayout();
        v.setOnClickListener(this, R.id.tv_confirm,R.id.close_img);
    }

    /**
     * Returns this so the listener can be set in a chain with construction and show.
     */
    public AllowCancelUserDialog setOnCommentListener(OnCommentListener commentListener) {
        this.commentListener = commentListener;
        return this;
    }

    /**
     * Every dismiss through this override reports onCancel. The confirm path below calls
     * super.dismiss() to avoid it.
     */
    @Override
    public void dismiss() {
        if (commentListener != null) {
            commentListener.onCancel();
        }
        super.dismiss();
    }


    @Override
    public void show() {
        // Clears the field on each show, so text from an earlier showing never carries over.
        v.setText(R.id.edt_currency,"");
        super.show();
    }

    @Override
    public void OnClickListener(View v) {
        int id = v.getId();
        if (id == R.id.close_img) {  //关闭
            dismiss();
        } else if (id == R.id.tv_confirm) { //确定
            if (this.v.getText(R.id.edt_currency).isEmpty()) {
                CodeUtils.shakeAnimation(this.v.getView(R.id.edt_currency));
                ToastUtils.show("请输入手机号");
                return;
            }
            CodeUtils.hideInput(appCompatActivity);
            if (commentListener != null) {
                commentListener.onDetermine(this.v.getText(R.id.edt_currency));
            }
            // Closes without the onCancel that dismiss() reports.
            super.dismiss();
        }
    }

    @Override
    protected int onCreateLayout() {
        return R.layout.dialog_allowcancel;
    }

}
