/*
 * Callback contract that hands a clicked View to its implementer.
 */
package com.xh.baselibrary.listener;

import android.view.View;

public interface OnClickListener {

    void OnClickListener(View v);
}
