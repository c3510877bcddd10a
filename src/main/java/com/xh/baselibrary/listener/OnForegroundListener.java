package com.xh.baselibrary.listener;

import android.app.Activity;

/**
 * 前后台监听接口
 */
public interface OnForegroundListener {
    /**
     * 该方法的显示在前台，是否显示在前台 根据activity判断。
     *
     * @param activity
     */
    void OnForegroundListener(Activity activity);

}
