/*
 * Bottom-sheet dialog that shares a page to a WeChat chat or the timeline. show(WxShareData)
 * clears any old thumbnail and starts a background download, and a tap needs that thumbnail before
 * a share request goes out; until then the tap only shows a wait toast and, if no download is
 * running, starts a new one. Sending a share closes the dialog.
 */
package com.xh.fabaowang.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xh.baselibrary.ui.BaseDialog;
import com.xh.baselibrary.utils.ToastUtils;
import com.xh.fabaowang.R;
import com.xh.fabaowang.utils.CodeUtils;

public class WxShareDialog extends BaseDialog implements com.xh.baselibrary.listener.OnClickListener {

    public WxShareDialog(Context context) {
        super(context);
    }

    public static WxShareDialog newInstance(Context context) {
        return new WxShareDialog(context);
    }

    @Override
    protected void init() {
        // Spans the screen width and sits at the bottom, as tall as its content.
        Window window = getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        v.setOnClickListener(this, R.id.linear_wechat, R.id.linear_wechatMoments);
    }

    private IWXAPI wxApi;

    // Written by the loading thread and read on the main thread.
    private volatile Bitmap bitmap;
    private volatile boolean loading;

    private void lodingBitmap() {
        // Set before the thread starts, so a tap right after show sees a download in progress and
        // does not start a second one.
        loading = true;
        new Thread() {
            @Override
            public void run() {
                // If getPic yields null here, the next tap finds loading false and starts another
                // download.
                bitmap = CodeUtils.getPic(wxShareData.thumbUrl);
                loading = false;
            }
        }.start();
    }

    private WxShareData wxShareData;

    /**
     * Calling the inherited show() alone skips the download; with no data set, taps then do
     * nothing.
     */
    public void show(WxShareData wxShareData) {
        this.wxShareData = wxShareData;
        // The last share's thumbnail doesn't go with this one's link.
        bitmap = null;
        lodingBitmap();
        show();
    }

    @Override
    protected int onCreateLayout() {
        return R.layout.dialog_share;
    }

    @Override
    public void OnClickListener(View v) {
        switch (v.getId()) {
            case R.id.linear_wechat:
                Wx_share(0);
                break;
            case R.id.linear_wechatMoments:
                Wx_share(1);
                break;
        }
    }

    private void Wx_share(int identification) {
        if (wxShareData == null) {
            return;
        }
        if (bitmap == null) {
            ToastUtils.show("分享图片加载中，请稍后");
            // Tries again only once the last try has ended with no picture.
            if (!loading) {
                lodingBitmap();
            }
            return;
        }
        wxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID", false);
        wxApi.registerApp("YOUR_WX_APP_ID");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = wxShareData.url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = wxShareData.title;
        msg.description = wxShareData.description;
        msg.setThumbImage(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // identification 0 comes from the chat button and goes to a chat session; 1 comes from the
        // moments button and goes to the timeline.
        req.scene = identification == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
        // Closes only after a request is sent; the wait-toast path keeps the dialog open.
        dismiss();
    }

}
