/*
 * Modal dialog that shows clickable agreement links and reports the user's choice through two
 * optional callbacks. init wires both buttons to OnClickListener and turns each linked phrase into
 * a TextClick span. A button click dismisses the dialog and then forwards to the matching
 * callback; neither a back press nor an outside touch closes it.
 */
package com.xh.fabaowang.ui.login;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.xh.baselibrary.listener.OnClickListener;
import com.xh.baselibrary.ui.BaseDialog;
import com.xh.fabaowang.R;

public class AgreementDialog extends BaseDialog implements OnClickListener {


    /**
     * Set through the two chaining setters. Either may stay null, in which case its button only
     * dismisses the dialog.
     */
    private View.OnClickListener onNoClickListener, onOkClickListener;

    public AgreementDialog(Context context) {
        super(context);
    }

    @Override
    protected int onCreateLayout() {
        return R.layout.dialog_agreement;
    }

    @Override
    protected void init() {
        setCanceledOnTouchOutside(false);
        v.setOnClickListener(this, R.id.tv_confirm, R.id.tv_cancel);

        SpannableString ss = new SpannableString("点击查看 用户协议 和 隐私协议");
        v.getTextView(R.id.tv_agreement).setMovementMethod(LinkMovementMethod.getInstance());
        // Span offsets are character indices. "点击查看 " takes 0 to 4, so 用户协议 spans 5 up to 9. After
        // " 和 " the second phrase starts at 12 and runs to the length, 16.
        ss.setSpan(new TextClick("用户协议"), 5, 9, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new TextClick("隐私协议"), 12, ss.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        v.setText(R.id.tv_agreement, ss);
    }

    @Override
    public void OnClickListener(View view) {
        dismiss();
        switch (view.getId()) {
            case R.id.tv_cancel:
                if (onNoClickListener != null)
                    onNoClickListener.onClick(view);
                break;
            case R.id.tv_confirm:
                if (onOkClickListener != null)
                    onOkClickListener.onClick(view);
                break;
        }
    }

    public AgreementDialog setOnNoClickListener(View.OnClickListener onNoClickListener) {
        this.onNoClickListener = onNoClickListener;
        return this;
    }

    public AgreementDialog setOnOkClickListener(View.OnClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
        return this;
    }

    @Override
    public void onBackPressed() {
       //NO OPERATION
    }
}
