/*
 * Callback that receives a long time value after a delay.
 */
package com.xh.baselibrary.listener;

/**
 * 延时回调
 */
public interface OnPostDelayedListener {
    void postTime(long time);
}
