/*
 * One TextWatcher is shared by all the given fields, and after any edit it re-checks every field
 * against its least length and hands the listener a single verdict. Setting the listener runs the
 * check at once, so the listener also learns the starting state. Until both the fields and the
 * listener are set, check does nothing, so the two setters may be called in either order.
 */
package com.xh.fabaowang.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches a form's fields and reports whether each holds at least its required length.
 */
public class TextWatcherUtils {
    private EditText[] editTexts;
    private int[] lengths;
    private OnAccordCondition onAccordCondition;

    /**
     * @param lengths the least length of each field, in the fields' order
     */
    public void addTextChangedListener(EditText[] editTexts, int... lengths) {
        this.editTexts = editTexts;
        this.lengths = lengths;
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                check();
            }
        };
        // The same watcher goes on each field, so an edit anywhere re-checks the whole form.
        for (EditText editText : editTexts) editText.addTextChangedListener(watcher);
    }

    public void setOnAccordCondition(OnAccordCondition onAccordCondition) {
        this.onAccordCondition = onAccordCondition;
        check();
    }

    private void check() {
        if (onAccordCondition == null || editTexts == null) return;
        boolean isOk = true;
        for (int i = 0; i < editTexts.length; i++) {
            // lengths pairs with editTexts by index, so it needs an entry for each field; with
            // lengths {11, 6} and texts of 11 and 5 characters the verdict is false, and with 11
            // and 6 it is true.
            if (editTexts[i].length() < lengths[i]) isOk = false;
        }
        onAccordCondition.onAccord(isOk);
    }

    public interface OnAccordCondition {
        void onAccord(boolean isOk);
    }
}
