/*
 * Activity that shows one web page in an X5WebView and keeps its title in step with the page. The
 * URL and title come from intent extras set by startActivity, or from the saved bundle after
 * recreation, in which case the view's own saved history is restored instead of loading again.
 * Load events from the view toggle the progress and error layouts, and the refresh and finish
 * views reload the page or close the activity.
 */
package com.xh.fabaowang.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.xh.baselibrary.listener.OnClickListener;
import com.xh.fabaowang.R;
import com.xh.fabaowang.base.BaseActivity;

public class WebActivity extends BaseActivity implements OnClickListener {


    public String url;
    public String title;

    private X5WebView webview;

    /**
     * Extras are keyed "url" and "title"; init and onSaveInstanceState use the same keys, so all
     * three must stay in step.
     */
    public static void startActivity(Context context, String title, String url) {
        Intent intent = new Intent();
        intent.setClass(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        webview = v.getView(R.id.webview);
        // A non-null bundle means recreation: restoreState brings back the pages, so loadUrl is
        // skipped to keep the restored history.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url");
            title = savedInstanceState.getString("title");
            webview.restoreState(savedInstanceState);
        } else {
            url = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
            webview.loadUrl(url);
        }
        // Shows the passed title first; lodingTitle later replaces it with the page's own title
        // once one is received.
        setTitile(title);
        webview.setWebViewLoadingStateListener(webViewLoadingStateListener);
        v.setOnClickListener(this, R.id.refreshText, R.id.finishText);
        v.setVisible(R.id.finishText, true);
        lodingTitle();
        hideTopView();
        showStatusView(false);
    }


    @Override
    public void OnClickListener(View v) {
        if (v.getId() == R.id.refreshText) {
            webview.reload();
        } else if (v.getId() == R.id.finishText) {
            finish();
        }
    }

    /**
     * Start hides the error layout, success hides the progress layout, and an error shows the
     * error layout and hides progress; scroll offsets are ignored.
     */
    X5WebView.WebViewLoadingStateListener webViewLoadingStateListener = new X5WebView.WebViewLoadingStateListener() {
        @Override
        public void onStartLoading() {
            v.setVisible(R.id.loadingErrorLayout, false);
        }

        @Override
        public void onSuccess() {
            v.setVisible(R.id.loadingProgressLayout, false);
        }

        @Override
        public void onError() {
            v.setVisible(R.id.loadingErrorLayout, true);
            v.setVisible(R.id.loadingProgressLayout, false);
        }

        @Override
        public void onScrollChanged(int scrollY) {

        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (webview != null) {
            webview.saveState(outState);
        }
        // Stored under the same keys init reads back after recreation.
        outState.putString("url", url);
        outState.putString("title", title);
        super.onSaveInstanceState(outState);
    }


    private void lodingTitle() {
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String receivedTitle) {
                setTitile(receivedTitle);
                super.onReceivedTitle(view, receivedTitle);
            }

        });
    }


}
