/*
 * WebView subclass that applies fixed settings, registers the script bridge and reports page load
 * outcomes to one listener. Each navigation clears isLoadError when it starts, a main-frame error
 * sets it, and onPageFinished then calls onSuccess or onError based on it, so the listener sees a
 * start followed by success or error. Scroll changes pass the vertical offset to the same
 * listener.
 */
package com.xh.fabaowang.web;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.xh.fabaowang.base.BaseActivity;

public class X5WebView extends WebView {

    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public X5WebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    private void initView() {
        WebSettings webSetting = getSettings();
        webSetting.setAppCacheEnabled(false);//是否使用缓存
        webSetting.setDomStorageEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setJavaScriptEnabled(true);      //支持js
        webSetting.setSupportZoom(true);
        webSetting.setUseWideViewPort(true);        //将图片调整到适合webview的大小
        webSetting.setLoadWithOverviewMode(true);   // 缩放至屏幕的大小
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // Mixed-content mode exists from API 21; on older versions this setting is left alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        // The bridge is named "android", so pages call window.android.openWindow and the like; the
        // cast requires the view to be created with a BaseActivity context.
        addJavascriptInterface(new WebViewJavascriptInterface((BaseActivity) getContext(), url -> {
            // A page-opened window becomes a new WebActivity whose fixed title is swapped for the
            // page's title once it arrives.
            WebActivity.startActivity(getContext(), "新窗口", url);
        }), "android");
        setWebViewClient(webViewClient);
    }

    // 忽略系统字体缩放等配置
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Rebuilt and applied on every lookup, so any later change to user settings is overridden
        // again too.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();//设置默认
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        return res;
    }

    /**
     * True once the current navigation's main frame fails; read in onPageFinished to choose
     * onSuccess or onError.
     */
    private boolean isLoadError;

    private WebViewLoadingStateListener webViewLoadingStateListener;

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            super.onPageStarted(view, url, bitmap);
            isLoadError = false;
            if (webViewLoadingStateListener != null) {
                webViewLoadingStateListener.onStartLoading();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Clears the flag for the new URL before loading it in this same view.
            isLoadError = false;
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            // A failed image or script leaves the page itself loaded.
            if (webResourceRequest.isForMainFrame()) {
                isLoadError = true;
            }
        }


        // Example: a page whose main document fails to connect arrives here with isLoadError true
        // and triggers onError; if only an image failed, onSuccess runs.
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            if (!isLoadError) {
                if (webViewLoadingStateListener != null) {
                    webViewLoadingStateListener.onSuccess();
                }
            } else {
                if (webViewLoadingStateListener != null) {
                    webViewLoadingStateListener.onError();
                }
            }
        }

    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
        }
    };

    /**
     * The callbacks are driven by the web view client and the scroll hook; onScrollChanged
     * receives the new vertical offset t.
     */
    public interface WebViewLoadingStateListener {
        void onStartLoading();

        void onSuccess();

        void onError();

        void onScrollChanged(int scrollY);
    }

    /**
     * Only one listener is held; a later call replaces the earlier one, and null silences all
     * callbacks.
     */
    public void setWebViewLoadingStateListener(WebViewLoadingStateListener webViewLoadingStateListener) {
        this.webViewLoadingStateListener = webViewLoadingStateListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (webViewLoadingStateListener != null) {
            webViewLoadingStateListener.onScrollChanged(t);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

}
