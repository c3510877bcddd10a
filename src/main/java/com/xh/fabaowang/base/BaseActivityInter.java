/*
 * Callbacks a screen exposes for loading indicators, messages, toasts, forced logout and network
 * results. BaseActivity implements all of them.
 */
package com.xh.fabaowang.base;

public interface BaseActivityInter {
    void showLoadingView();

    void closeLoadingView();

    void showMessage(String msg);

    void closeMessage();

    void onShowToast(String msg);

    void outAccToLoginActivity(String code, String message);


    void onNetworkLoadingSuccess(String url, Object object);

    void onNetworkLoadingFail(int code, String message);
}
