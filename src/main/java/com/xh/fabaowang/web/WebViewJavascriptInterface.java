/*
 * Methods exposed to page JavaScript through the web view's bridge, acting on the hosting
 * BaseActivity. Screen metrics and the login token go back to the page as strings, while title
 * bar, payment, logout and finish requests are handed to the activity, with view and navigation
 * changes posted to the main thread. WeChat sharing parses the page's JSON into the wxShareData
 * field, downloads its thumbnail on a worker thread and makes up to three downloads before giving
 * up, with count and bitmap kept as fields across those steps. A page's openWindow request goes to
 * the callback given at construction.
 */
package com.xh.fabaowang.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xh.baselibrary.utils.MD5Utils;
import com.xh.fabaowang.base.BaseActivity;
import com.xh.fabaowang.base.DialogManager;
import com.xh.fabaowang.bean.OrderSnData;
import com.xh.fabaowang.ui.PayActivity;
import com.xh.fabaowang.utils.CodeUtils;
import com.xh.fabaowang.utils.DisplayUtils;
import com.xh.fabaowang.utils.FileUtils;
import com.xh.fabaowang.utils.UserUtils;

import java.io.File;

public class WebViewJavascriptInterface {

    private BaseActivity activity;

    private MyJavascriptInterface javascriptInterface;

    public WebViewJavascriptInterface(BaseActivity activity, MyJavascriptInterface javascriptInterface) {
        this.activity = activity;
        this.javascriptInterface = javascriptInterface;
    }

    /**
     * Bridge calls arrive off the main thread, so anything that touches views is wrapped in
     * runOnUiThread.
     */
    @JavascriptInterface
    public String getStatusBarHeight() {
        return activity.getStatusBarHeight() + "";
    }

    @JavascriptInterface
    public String getWindowWidth() {
        return DisplayUtils.getScreenWidthPixels(activity) + "";
    }

    @JavascriptInterface
    public void hideTitlebar() {
        activity.runOnUiThread(activity::hideTopView);
    }

    @JavascriptInterface
    public void showTitlebar() {
        activity.runOnUiThread(activity::showTopView);
    }

    @JavascriptInterface
    public void createQrcodeSave(String data) {
        String fileUrl;
        try {
            // The name is the MD5 of the data plus the current time, so saving the same code twice
            // yields two files.
            fileUrl = activity.getCacheDir().getPath() + "/" + MD5Utils.encode(data + System.currentTimeMillis()) + ".png";
            File file = new File(fileUrl);
            // Expects a data URL such as "data:image/png;base64,AAAA": the text after the first
            // comma is decoded; input with no comma throws and ends in the failure toast.
            FileUtils.decoderBase64File(data.split(",")[1], fileUrl);
            // Copies the image into the media store and broadcasts a scan so galleries pick up the
            // cached file.
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            activity.onShowToast("保存成功");
        } catch (Exception e) {
            activity.onShowToast("保存失败");
        }
    }

    @JavascriptInterface
    public void openWindow(String url) {
        javascriptInterface.openWindow(url);
    }

    @JavascriptInterface
    public void goPay(String data) {
        Gson gson = new Gson();
        // buyType is forced to "0" after parsing, overriding whatever the page sent, before the
        // order goes to PayActivity as the "orderSnData" extra.
        OrderSnData data1 = gson.fromJson(data, OrderSnData.class);
        data1.buyType = "0";
        activity.runOnUiThread(() -> {
            Intent intent = new Intent();
            intent.setClass(activity, PayActivity.class);
            intent.putExtra("orderSnData", data1);
            activity.startActivity(intent);
        });
    }

    @JavascriptInterface
    public void loginOut() {
        CodeUtils.outLogin(activity);
    }

    @JavascriptInterface
    public String getAppToken() {
        return UserUtils.getUserTripartite().token;
    }

    @JavascriptInterface
    public void finish() {
        activity.finish();
    }

    @JavascriptInterface
    public String getVersionCode() {
        return "1";
    }

    @JavascriptInterface
    public void shareWeixin(String wechatData) {
        // Resets the attempt counter so each share request gets its own three downloads.
        count = 0;
        Gson gson = new Gson();
        wxShareData = gson.fromJson(wechatData, WxShareData.class);
        if (wxShareData == null) {
            return;
        }
        lodingBitmap(0);
    }

    @JavascriptInterface
    public void makingCalls(String phone) {
        CodeUtils.callPhone(activity, phone);
    }

    @JavascriptInterface
    public void shareFriends(String wechatData) {
        count = 0;
        Gson gson = new Gson();
        wxShareData = gson.fromJson(wechatData, WxShareData.class);
        if (wxShareData == null) {
            return;
        }
        lodingBitmap(1);
    }

    private WxShareData wxShareData;
    private int count;
    private Bitmap bitmap;

    /**
     * Runs after every download. Trace a thumbnail that fails each time: count goes 1, 2, 3, a new
     * download starts after the first two, and at 3 the method returns without sharing.
     */
    private void shareWx(int flag) {
        if (wxShareData == null) {
            return;
        }
        if (bitmap == null && count < 3) {
            lodingBitmap(flag);
            return;
        } else if (bitmap == null)
            return;
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", false);
        iwxapi.registerApp("YOUR_WX_APP_ID");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = wxShareData.url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = wxShareData.title;
        msg.description = wxShareData.description;
        msg.setThumbImage(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // flag 0 sends to a WeChat chat and any other value to the timeline; shareWeixin passes 0
        // and shareFriends passes 1.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        iwxapi.sendReq(req);
    }

    private void lodingBitmap(int flag) {

        // The loading dialog is shown on the main thread while getPic runs on a new thread; the
        // count increment, dismissal and the next shareWx step are posted back to the main thread.
        activity.runOnUiThread(() -> {
            DialogManager.getInstance().showLoading(activity);
        });

        new Thread() {
            @Override
            public void run() {
                bitmap = CodeUtils.getPic(wxShareData.thumbUrl);
                activity.runOnUiThread(() -> {
                    count++;
                    DialogManager.getInstance().dismissLoadingDialog();
                    shareWx(flag);
                });
            }
        }.start();
    }


}
