/*
 * Clickable span that opens the user agreement or privacy page in WebActivity, chosen by the text
 * passed to its constructor, and colours the linked text.
 */
package com.xh.fabaowang.ui.login;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.xh.fabaowang.App;
import com.xh.fabaowang.R;
import com.xh.fabaowang.http.ApiAddress;
import com.xh.fabaowang.web.WebActivity;

public class TextClick extends ClickableSpan {
    private String text;

    public TextClick(String text) {
        this.text = text;
    }

    @Override
    public void onClick(View widget) {
        // Any other text, or null, leaves the click doing nothing.
        if (text != null) {
            if (text.equals("用户协议")) {
                WebActivity.startActivity(widget.getContext(), "用户协议", ApiAddress.USER_AGREEMENT);
            }
            if (text.equals("隐私协议")) {
                WebActivity.startActivity(widget.getContext(), "隐私协议", ApiAddress.USER_PRIVACY);
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // There is no call to super, so ClickableSpan's default link styling, including the
        // underline, is not applied; only this colour is.
        ds.setColor(App.getInstance().getResources().getColor(R.color.titleColor));
    }
}
