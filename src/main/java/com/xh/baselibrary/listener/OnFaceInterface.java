/*
 * Callback pair that reports success or failure, each with a String message.
 */
package com.xh.baselibrary.listener;

public interface OnFaceInterface {

    void succeed (String text);

    void failed (String text);
}
