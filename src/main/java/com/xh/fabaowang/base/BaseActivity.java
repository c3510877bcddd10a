/*
 * Base class for app screens that routes the BaseActivityInter callbacks to shared helpers.
 * Loading views go through the DialogManager singleton, toasts go to ToastUtils, and a logout
 * request goes to CodeUtils.outLogin. On destroy it closes every dialog that manager tracks.
 * Message and network callbacks are left empty for subclasses to override.
 */
package com.xh.fabaowang.base;

import com.xh.baselibrary.ui.BaseViewActivity;
import com.xh.baselibrary.utils.ToastUtils;
import com.xh.fabaowang.utils.CodeUtils;

public abstract class BaseActivity extends BaseViewActivity implements BaseActivityInter {

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so dialogs tied to this Activity are closed while its window
        // still exists.
        DialogManager.getInstance().dismissAllDialog();
        super.onDestroy();
    }

    @Override
    public void showLoadingView() {
        DialogManager.getInstance().showLoading(this);
    }

    @Override
    public void closeLoadingView() {
        DialogManager.getInstance().dismissLoadingDialog();
    }

    /**
     * Empty defaults; subclasses override only the callbacks they need.
     */
    @Override
    public void showMessage(String msg) {
    }

    @Override
    public void closeMessage() {
    }

    @Override
    public void onShowToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void outAccToLoginActivity(String code,String message) {
        // Both code and message are ignored; every call leads to the same logout path.
        CodeUtils.outLogin(this);
    }

    @Override
    public void onNetworkLoadingSuccess(String url, Object object) {
    }

    @Override
    public void onNetworkLoadingFail(int code, String message) {
    }




}
