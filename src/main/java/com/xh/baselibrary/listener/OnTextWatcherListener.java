/*
 * Callback that receives the changed text together with the id of its view.
 */
package com.xh.baselibrary.listener;

public interface OnTextWatcherListener {

    void afterTextChanged(String text, int viewId);

}
