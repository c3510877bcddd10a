/*
 * Long-click callback whose boolean result is handed back to the caller.
 */
package com.xh.baselibrary.listener;

import android.view.View;

public interface OnLongClickListener {

    boolean OnLongClickListener(View v);
}
