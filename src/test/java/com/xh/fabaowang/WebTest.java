/*
 * Robolectric tests that drive WebActivity the way its pages and callers do: they start it from
 * its launch intent, feed its WebViewClient and WebChromeClient the engine's callbacks, and call
 * the "android" JavaScript object's methods directly instead of running page script. Results are
 * read back from the views, the intents queued by startActivity, toasts, the content resolver's
 * inserts and the application's broadcasts. The helpers engine, bridge and nextStarted are shared
 * by every test. nextStarted removes the intent it returns, so each test reads its started screens
 * in the order the bridge calls made them. The share tests fetch their thumbnail from the test
 * server under /img/<name>.png.
 */
package com.xh.fabaowang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.xh.fabaowang.bean.OrderSnData;
import com.xh.fabaowang.http.ApiAddress;
import com.xh.fabaowang.ui.PayActivity;
import com.xh.fabaowang.ui.login.PasswordLoginActivity;
import com.xh.fabaowang.utils.UserUtils;
import com.xh.fabaowang.web.WebActivity;
import com.xh.fabaowang.web.WebViewJavascriptInterface;
import com.xh.fabaowang.web.X5WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;

public class WebTest extends ServerTest {

    /** Opens WebActivity as its callers do, through WebActivity.startActivity. */
    private static ActivityController<WebActivity> open(String title, String url) {
        // The caller exists only so startActivity runs on a real Activity whose shadow records the
        // intent it starts.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebActivity.startActivity(caller, title, url);
        // Building WebActivity from the recorded intent gives it exactly the title and url extras
        // that startActivity put in.
        return Robolectric.buildActivity(WebActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
    }

    /** The system web view inside tbssdk's WebView (no X5 core here). */
    private static WebView engine(Activity activity) {
        return (WebView) ((X5WebView) activity.findViewById(R.id.webview)).getView();
    }

    /** The object the activity hands to the web view as "android", which the pages call. */
    private static WebViewJavascriptInterface bridge(Activity activity) {
        // Returns the object WebActivity registered with addJavascriptInterface under "android".
        // The tests call its methods on the test thread, not from JavaScript.
        return (WebViewJavascriptInterface) shadowOf(engine(activity)).getJavascriptInterface("android");
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static Intent nextStarted() {
        // Takes the next queued intent off the application's queue and gives null when none was
        // started; the last test relies on that null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A request of the page itself (main frame) or of one of its images or scripts. */
    private static WebResourceRequest request(boolean mainFrame) {
        // Only isForMainFrame varies; the URL is always the VIP page, so the activity can tell a
        // failed page from a failed picture by the frame alone.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(ApiAddress.VIP); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void pageOpensLoadsFollowsItsLoadingStateAndSurvivesRecreate() {
        ActivityController<WebActivity> controller = open("会员中心", ApiAddress.VIP);
        WebActivity activity = controller.get();
        WebView engine = engine(activity);
        assertEquals("会员中心", activity.title);
        assertEquals(ApiAddress.VIP, engine.getUrl());
        // Right after setup no page callback has come yet, so the activity must already show its
        // loading layout.
        assertTrue(shown(activity, R.id.loadingProgressLayout));
        assertFalse(shown(activity, R.id.loadingErrorLayout));
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, engine.getSettings().getMixedContentMode());

        WebViewClient client = shadowOf(engine).getWebViewClient();
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        client.onPageStarted(engine, ApiAddress.VIP, null);
        // An error of an image or script leaves the page usable, so after onPageFinished neither
        // the loading nor the error layout may stay visible.
        client.onReceivedError(engine, request(false), error); // a picture of the page failed
        client.onPageFinished(engine, ApiAddress.VIP);
        assertFalse(shown(activity, R.id.loadingProgressLayout));
        assertFalse(shown(activity, R.id.loadingErrorLayout));

        client.onPageStarted(engine, ApiAddress.VIP, null);
        // The same error on the main frame must end in the error layout once the page finishes.
        client.onReceivedError(engine, request(true), error);
        client.onPageFinished(engine, ApiAddress.VIP);
        assertTrue(shown(activity, R.id.loadingErrorLayout));
        activity.findViewById(R.id.refreshText).performClick();
        // refreshText must reload the current page (one reload), not load a URL again.
        assertEquals(1, shadowOf(engine).getReloadInvocations());
        // A new start and finish with no error must hide the error layout, so the error state of
        // the last load may not carry over.
        client.onPageStarted(engine, ApiAddress.VIP, null);
        client.onPageFinished(engine, ApiAddress.VIP);
        assertFalse(shown(activity, R.id.loadingErrorLayout));

        shadowOf(engine).pushEntryToHistory(ApiAddress.VIP); // as the engine does once the page is in
        // recreate destroys the activity and builds it again from its saved state. Title, url and
        // the loaded page must all come back.
        WebActivity recreated = controller.recreate().get();
        assertEquals("会员中心", recreated.title);
        assertEquals(ApiAddress.VIP, recreated.url);
        assertEquals(ApiAddress.VIP, engine(recreated).getUrl());
        recreated.findViewById(R.id.finishText).performClick();
        assertTrue(recreated.isFinishing());
    }

    @Test
    public void bridgeAnswersThePageAndOpensItsScreens() throws Exception {
        // login comes from ServerTest and signs a user in; its token is what the page must get
        // from getAppToken.
        User user = login();
        WebActivity activity = open("会员中心", ApiAddress.VIP).get();
        WebViewJavascriptInterface bridge = bridge(activity);
        // The native title bar starts hidden, so the page draws its own header until it calls
        // showTitlebar.
        assertFalse(shown(activity, R.id.toproot_view));
        bridge.showTitlebar();
        assertTrue(shown(activity, R.id.toproot_view));
        TextView title = activity.findViewById(R.id.base_title_text);
        assertEquals("会员中心", title.getText().toString());
        shadowOf(engine(activity)).getWebChromeClient().onReceivedTitle(engine(activity), "会员权益");
        // onReceivedTitle replaces the launch title with the page's own <title>.
        assertEquals("会员权益", title.getText().toString());
        bridge.hideTitlebar();
        assertFalse(shown(activity, R.id.toproot_view));
        // The bridge returns numbers as strings because they go back to JavaScript.
        assertEquals(String.valueOf(activity.getStatusBarHeight()), bridge.getStatusBarHeight());
        assertEquals(String.valueOf(activity.getResources().getDisplayMetrics().widthPixels), bridge.getWindowWidth());
        assertEquals(user.token, bridge.getAppToken());
        assertEquals("1", bridge.getVersionCode());

        bridge.openWindow(ApiAddress.VIPPRIVILEGE);
        Intent window = nextStarted();
        assertEquals(WebActivity.class.getName(), window.getComponent().getClassName());
        // openWindow always uses the fixed title "新窗口" and passes the page's URL unchanged.
        assertEquals("新窗口", window.getStringExtra("title"));
        assertEquals(ApiAddress.VIPPRIVILEGE, window.getStringExtra("url"));

        // The page sends its order as a JSON string. The next lines expect orderSn and money to be
        // copied through, while buyType comes out as "0" even though the page sent "2".
        bridge.goPay("{\"orderSn\":\"FB1\",\"goodsName\":\"年度会员\",\"money\":\"99.00\",\"buyType\":\"2\"}");
        Intent pay = nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        OrderSnData order = (OrderSnData) pay.getSerializableExtra("orderSnData");
        assertEquals("FB1", order.orderSn);
        assertEquals("99.00", order.money);
        assertEquals("0", order.buyType);

        bridge.makingCalls("4008000000");
        Intent call = nextStarted();
        // ACTION_DIAL only opens the dialer with the number filled in, so no call starts without
        // the user.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4008000000", call.getDataString());

        bridge.loginOut();
        // loginOut must clear the stored user before it opens the password login screen.
        assertNull(UserUtils.getUser());
        assertEquals(PasswordLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        bridge.finish();
        assertTrue(activity.isFinishing());
    }

    /** Robolectric's ImageDecoder can't open a file descriptor on SDK 31+; this reads the file's bytes. */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class FileImageDecoder extends ShadowImageDecoder {
        /**
         * Replaces the native decoder creation for file-descriptor sources on SDK 31 and up. It
         * reads the whole file into memory and hands the bytes to ShadowImageDecoder's byte-array
         * path, which Robolectric can decode.
         */
        @Implementation(minSdk = 31)
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source source)
                throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            FileUtils.copy(new FileInputStream(fd), bytes);
            return ImageDecoder_nCreateByteArray(bytes.toByteArray(), 0, bytes.size(), source);
        }
    }

    @Test
    @Config(shadows = FileImageDecoder.class)
    public void qrcodeIsSavedInTheCacheAndTheMediaStore() {
        WebActivity activity = open("", ApiAddress.VIP).get();
        // A data URL with an empty base64 part decodes to no image. That must end in the failure
        // toast, with nothing inserted into the media store.
        bridge(activity).createQrcodeSave("data:image/png;base64,");
        // The toast is posted to the main looper, so the looper is idled before the latest toast
        // is read.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());

        // An 8×8 solid green PNG gives the pixel checks below a known colour at any point.
        Bitmap qrcode = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        qrcode.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        qrcode.compress(Bitmap.CompressFormat.PNG, 100, png);
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // The shadow resolver answers the first insert with the collection URI plus "/1".
        // Registering a stream there captures whatever the activity writes to the new media store
        // row.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), stored);
        bridge(activity).createQrcodeSave("data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File[] saved = activity.getCacheDir().listFiles((dir, name) -> name.endsWith(".png"));
        // Exactly one PNG must be left in the cache directory, and its name must also be the
        // DISPLAY_NAME of the media store row.
        assertEquals(1, saved.length);
        assertEquals(Color.GREEN, BitmapFactory.decodeFile(saved[0].getPath()).getPixel(4, 4));
        assertEquals(saved[0].getName(), shadowOf(activity.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        Bitmap inStore = BitmapFactory.decodeByteArray(stored.toByteArray(), 0, stored.size());
        // The stored copy is only required to be strongly green, not exactly Color.GREEN, so it
        // need not be a byte-for-byte copy of the cached file.
        assertTrue(Color.green(inStore.getPixel(4, 4)) > 200);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i ->
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && Uri.fromFile(saved[0]).equals(i.getData())));
    }

    private String share(String rgb) {
        // Builds the JSON a page passes to shareWeixin and shareFriends. Only the thumbnail path
        // changes between calls, so each test can tell by colour which image reached the request.
        return "{\"thumbUrl\":\"" + server.url() + "/img/" + rgb + ".png\",\"url\":\"" + ApiAddress.VIP
                + "\",\"title\":\"法宝网会员\",\"description\":\"开通会员\"}";
    }

    /** The request the WeChat SDK hands on to WeChat, read back from its intent. */
    private static SendMessageToWX.Req sentToWeixin() {
        // Sharing reaches WeChat asynchronously, after the thumbnail download, so this polls until
        // an activity start has been queued.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = nextStarted();
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        // Rebuilds the request from the intent's extras, giving back the fields the app set.
        return new SendMessageToWX.Req(intent.getExtras());
    }

    @Test
    public void shareBuildsTheWeixinRequestForChatAndMoments() {
        WebViewJavascriptInterface bridge = bridge(open("", ApiAddress.VIP).get());
        bridge.shareWeixin(share("FF0000"));
        SendMessageToWX.Req chat = sentToWeixin();
        assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
        assertEquals("法宝网会员", chat.message.title);
        assertEquals("开通会员", chat.message.description);
        assertEquals(ApiAddress.VIP, ((WXWebpageObject) chat.message.mediaObject).webpageUrl);
        Bitmap thumb = BitmapFactory.decodeByteArray(chat.message.thumbData, 0, chat.message.thumbData.length);
        // Reading pixel (8, 8) requires a thumbnail of at least 9×9 pixels. It must be red for the
        // red image.
        assertTrue(Color.red(thumb.getPixel(8, 8)) > 200 && Color.blue(thumb.getPixel(8, 8)) < 50);

        bridge.shareFriends(share("0000FF"));
        SendMessageToWX.Req moments = sentToWeixin();
        // shareFriends differs from shareWeixin in the scene: moments (timeline) instead of a
        // chat.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
        thumb = BitmapFactory.decodeByteArray(moments.message.thumbData, 0, moments.message.thumbData.length);
        assertTrue(Color.blue(thumb.getPixel(8, 8)) > 200 && Color.red(thumb.getPixel(8, 8)) < 50);
    }

    @Test
    public void shareTriesTheThumbnailThreeTimesThenSendsNothing() {
        WebViewJavascriptInterface bridge = bridge(open("", ApiAddress.VIP).get());
        // The thumbnail URL now points at none.png, which the test expects the server not to
        // deliver, so every download attempt fails.
        bridge.shareFriends(share("FF0000").replace("/img/FF0000.png", "/img/none.png"));
        // Waits until the last dialog the activity showed has been dismissed, which the test takes
        // as the end of the retries.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // One dialog per attempt: three dialogs means the download was tried exactly three times.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        // After the last failure nothing may be sent to WeChat.
        assertNull(nextStarted());
    }
}
