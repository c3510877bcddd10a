/*
 * Exercises the service screens against the test server: the contract library and detail,
 * checkout, custom contracts and audits, document writing, lawyer letters, consultations, shared
 * lawyers, case entrust and form validation. Each test drives real activities in Robolectric,
 * waits with waitFor or idleFor for server answers, and checks both the screen and the server's
 * records by posting to its endpoints with the user's token. login() gives a plain user whose paid
 * flows end at a PayActivity intent carrying an OrderSnData. member() gives a user whose
 * submissions end at a done dialog and a records screen, with no order.
 */
package com.xh.fabaowang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xh.fabaowang.bean.OrderSnData;
import com.xh.fabaowang.http.ApiAddress;
import com.xh.fabaowang.http.DownloadUtil;
import com.xh.fabaowang.ui.PayActivity;
import com.xh.fabaowang.ui.dialog.PhotoDialog;
import com.xh.fabaowang.ui.login.PasswordLoginActivity;
import com.xh.fabaowang.ui.my.falvguwen.MyAnjianweituoActivity;
import com.xh.fabaowang.ui.my.falvguwen.MyLvshihanActivity;
import com.xh.fabaowang.ui.my.falvguwen.MyZixunActivity;
import com.xh.fabaowang.ui.my.falvguwen.MydaixieActivity;
import com.xh.fabaowang.ui.my.falvguwen.MyhetongshenheActivity;
import com.xh.fabaowang.ui.use.AnjianweituoActivity;
import com.xh.fabaowang.ui.use.DaixieActivity;
import com.xh.fabaowang.ui.use.DingzhiActivity;
import com.xh.fabaowang.ui.use.GongxiangLvshixiangqingActivity;
import com.xh.fabaowang.ui.use.GongxianglushiActivity;
import com.xh.fabaowang.ui.use.HetongActvity;
import com.xh.fabaowang.ui.use.HetongPopwindow;
import com.xh.fabaowang.ui.use.HetongwenkuActivity;
import com.xh.fabaowang.ui.use.LvshiActivity;
import com.xh.fabaowang.ui.use.ZixunActivity;
import com.xh.fabaowang.utils.AudioPlayer;
import com.xh.fabaowang.utils.OpenFileUtils2;
import com.xh.fabaowang.view.CommonDialog;
import com.xh.fabaowang.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import stubserver.Outage;


public class ToolsTest extends ServerTest {

    /** The last activity started, the others before it dropped. */
    private static String lastStarted(Activity activity) {
        // At least one activity must have been started, or last stays null and the call below
        // throws.
        Intent last = null;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) last = next;
        return last.getComponent().getClassName();
    }

    private static String text(View root, int id) {
        // The view with that id must be a TextView or a subclass such as EditText, or the cast
        // fails.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static void tap(RecyclerView list, int position) {
        // Scrolling and idling first lets the list lay out and bind that row;
        // findViewHolderForAdapterPosition returns null for an unbound position.
        list.scrollToPosition(position);
        idleFor(10);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static int rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Counts the adapter's data list, not the laid-out children, so the load-more footer is
        // not included and rows scrolled out of view still are.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    @Test
    public void contractLibrarySearchesFiltersPagesAndOpensADetail() {
        HetongwenkuActivity library = Robolectric.buildActivity(HetongwenkuActivity.class).setup().get();
        // The first page has 20 rows; scrolling to position 20, just past them, makes the list
        // load the next page, 22 rows in all.
        waitFor(() -> rows(library) == 20);
        RecyclerView list = library.findViewById(R.id.recycler_view);
        list.scrollToPosition(20);
        waitFor(() -> rows(library) == 22);
        list.scrollToPosition(0);
        ((SmartRefreshLayout) library.findViewById(R.id.refreshLayout)).autoRefresh();
        // The pull-to-refresh reloads page 1 only, so the list drops back from 22 to 20.
        waitFor(() -> rows(library) == 20);

        EditText search = library.findViewById(R.id.edt_search);
        search.setText("互联网");
        // The search action sends the keyword, and the server answers with 4 matches.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(library) == 4);

        // The keyword is emptied first, so the counts below come from the filters.
        search.setText("");
        library.findViewById(R.id.linear_leixing).performClick();
        // The popup is read from the private field hetongPopwindow; its one content view holds
        // both the type list and the industry list, so filter is reused for both.
        HetongPopwindow popup = ReflectionHelpers.getField(library, "hetongPopwindow");
        View filter = popup.getContentView();
        idleFor(10);
        tap(filter.findViewById(R.id.recycler_view), 0);
        tap(filter.findViewById(R.id.recycler_view), 1);
        filter.findViewById(R.id.tv_queding).performClick();
        // Two types chosen give 8 rows; adding the first industry below narrows them to 4.
        waitFor(() -> rows(library) == 8);
        library.findViewById(R.id.linear_hangye).performClick();
        idleFor(10);
        tap(filter.findViewById(R.id.recycler_view2), 0);
        filter.findViewById(R.id.tv_queding).performClick();
        waitFor(() -> rows(library) == 4);
        library.findViewById(R.id.linear_hangye).performClick();
        filter.findViewById(R.id.tv_chognzhi).performClick();
        filter.findViewById(R.id.tv_queding).performClick();
        // After tv_chognzhi and confirm, the list returns to the 8 rows it showed with the types
        // alone.
        waitFor(() -> rows(library) == 8);

        tap(list, 1);
        Intent detail = shadowOf(library).getNextStartedActivity();
        assertEquals(HetongActvity.class.getName(), detail.getComponent().getClassName());
        // Row 1 of the filtered list must be contract 602.
        assertEquals("602", detail.getStringExtra("id"));
    }

    @Test
    public void contractDetailShowsItsFieldsAndIsBoughtOrDownloaded() throws Exception {
        // The same intent, for contract 603, is reused by the guest, buyer and member screens.
        Intent intent = new Intent().putExtra("id", "603");
        HetongActvity guest = Robolectric.buildActivity(HetongActvity.class, intent).setup().get();
        waitFor(() -> text(guest, R.id.tv_keyword).equals("教育买卖合同详细版"));
        assertEquals("29元", text(guest, R.id.tv_priceTotal));
        assertEquals("已下载 22 次", text(guest, R.id.tv_xiazai));
        guest.findViewById(R.id.img_hetong).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhotoDialog);
        // A guest's buy tap must lead to the password login screen; lastStarted skips any intents
        // started before it.
        guest.findViewById(R.id.tv_buy).performClick();
        assertEquals(PasswordLoginActivity.class.getName(), lastStarted(guest));

        login();
        HetongActvity buyer = Robolectric.buildActivity(HetongActvity.class, intent).setup().get();
        // The buy bar becomes visible only once the details for the logged-in user have loaded.
        waitFor(() -> buyer.findViewById(R.id.linear_buy).getVisibility() == View.VISIBLE);
        buyer.findViewById(R.id.tv_buy).performClick();
        waitFor(() -> shadowOf(buyer).peekNextStartedActivity() != null);
        Intent pay = shadowOf(buyer).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        OrderSnData order = (OrderSnData) pay.getSerializableExtra("orderSnData");
        // A contract purchase carries buyType "2" and the contract's price of 29.
        assertEquals("2", order.buyType);
        assertEquals("29", order.money);

        member();
        HetongActvity vip = Robolectric.buildActivity(HetongActvity.class, intent).setup().get();
        // Checked right after setup, before any server answer, so a member's screen keeps the buy
        // bar hidden from the start.
        assertEquals(View.GONE, vip.findViewById(R.id.linear_buy).getVisibility());
        waitFor(() -> text(vip, R.id.tv_keyword).length() > 0);
        vip.findViewById(R.id.tv_open).performClick();
        waitFor(() -> shadowOf(vip).peekNextStartedActivity() != null);
        Intent open = shadowOf(vip).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/msword", open.getType());
        // The opened file must also be saved in the app's external path, as exactly one non-empty
        // .doc whose name starts with 买卖合同.
        File[] saved = new File(OpenFileUtils2.getAppExtPath(vip)).listFiles((dir, name) -> name.startsWith("买卖合同") && name.endsWith(".doc"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // Opening the file raises the server's download count for contract 603 from 22 to 23.
        assertEquals("23", post("/contract/details", "", "id", "603").getJSONObject("data").getString("downloadTotal"));

        // A one-slot array lets the anonymous listener hand its result back to the waiting test.
        Exception[] failed = new Exception[1];
        // A path the server does not have answers 404; DownloadUtil must report a failure with the
        // message "HTTP 404" and leave no none.doc behind.
        DownloadUtil.get().download(server.url() + "/files/none.doc", OpenFileUtils2.getAppExtPath(vip), "none.doc", new DownloadUtil.OnDownloadListener() {
            public void onDownloadSuccess(File file) { failed[0] = new Exception("a 404 was saved"); }
            public void onDownloading(float progress, long total) { }
            public void onDownloadFailed(Exception e) { failed[0] = e; }
        });
        waitFor(() -> failed[0] != null);
        assertEquals("HTTP 404", failed[0].getMessage());
        assertFalse(new File(OpenFileUtils2.getAppExtPath(vip), "none.doc").exists());
    }

    @Test
    public void checkoutAsksForThePaymentAndTheOrderStaysUnpaid() throws Exception {
        User user = login();
        // The order for contract 601 is created directly on the server, so PayActivity starts from
        // a ready OrderSnData at price 9.
        OrderSnData order = post("/contract/submitBuy", user.token, "id", "601").getObject("data", OrderSnData.class);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("orderSnData", order)).setup().get();
        assertEquals("￥9", text(pay, R.id.tv_price));
        // The first box (Alipay) is checked by default, and paying with it sets the order's
        // payType to "AliPay".
        assertTrue(((CheckBox) pay.findViewById(R.id.pay_cb1)).isChecked());
        pay.findViewById(R.id.tv_pay).performClick();
        waitFor(() -> "AliPay".equals(order(user, order.orderSn).getString("payType")));

        pay.findViewById(R.id.pay_view2).performClick();
        assertTrue(((CheckBox) pay.findViewById(R.id.pay_cb2)).isChecked());
        assertFalse(((CheckBox) pay.findViewById(R.id.pay_cb1)).isChecked());
        pay.findViewById(R.id.tv_pay).performClick();
        idleFor(10);
        // With no WeChat package installed, the tap only shows this toast and the order keeps
        // payType "AliPay".
        assertEquals("请先安装微信后操作", ShadowToast.getTextOfLatestToast());
        assertEquals("AliPay", order(user, order.orderSn).getString("payType"));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature("00")};
        // Registering a package named com.tencent.mm, with one signature, in the shadow package
        // manager makes the WeChat path go on to the server.
        shadowOf(pay.getPackageManager()).installPackage(wechat);
        pay.findViewById(R.id.tv_pay).performClick();
        waitFor(() -> "WeChatPay".equals(order(user, order.orderSn).getString("payType")));
        // Choosing a pay method never completes payment here: status stays "0" and the pay screen
        // stays open.
        assertEquals("0", order(user, order.orderSn).getString("status"));
        assertFalse(pay.isFinishing());
    }

    private static JSONObject order(User user, String orderSn) {
        // Finds the user's order by orderSn in /order/orderList, or returns null when none
        // matches. IOException is rethrown as AssertionError, so the helper can be called from the
        // waitFor lambdas.
        try {
            for (Object each : post("/order/orderList", user.token).getJSONArray("data")) {
                if (((JSONObject) each).getString("orderSn").equals(orderSn)) return (JSONObject) each;
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return null;
    }

    @Test
    public void customContractIsPaidForAndAMembersAuditNeedsNoOrder() throws Exception {
        User user = login();
        DingzhiActivity form = Robolectric.buildActivity(DingzhiActivity.class).setup().get();
        form.findViewById(R.id.tv_tijiao).performClick();
        idleFor(10);
        // Submitting before a type is chosen shows this toast and nothing is sent.
        assertEquals("请选择合同类型", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.linear_hetongleixing).performClick();
        // The type dialog must load 6 types; row 1 is 租赁合同.
        choose(6, 1);
        assertEquals("租赁合同", text(form, R.id.tv_leixing));
        fill(form, R.id.edt_neirong, "商铺租赁，三年", R.id.edt_mobile, user.mobile, R.id.edt_email, "a@b.cn");
        form.findViewById(R.id.tv_tijiao).performClick();
        // The custom contract goes to payment with buyType "1" at 299. The record is stored right
        // away with status "0", as the checks below show.
        OrderSnData custom = checkout(form, "1");
        assertEquals("299", custom.money);
        JSONArray customs = post("/usage/myCustomContract", user.token).getJSONArray("data");
        assertEquals(1, customs.size());
        JSONObject record = customs.getJSONObject(0);
        assertEquals("租赁合同", record.getString("typeContractName"));
        assertEquals("0", record.getString("status"));

        // tv_shenhe switches the same screen to the audit form, which refuses to submit without a
        // file.
        form.findViewById(R.id.tv_shenhe).performClick();
        form.findViewById(R.id.tv_tijiao).performClick();
        idleFor(10);
        assertEquals("请上传合同", ShadowToast.getTextOfLatestToast());
        // A small docx written into the app's external path, so the file picker can list it.
        File doc = new File(OpenFileUtils2.getAppExtPath(form), "agreement.docx");
        doc.getParentFile().mkdirs();
        Files.write(doc.toPath(), "甲方 乙方".getBytes(StandardCharsets.UTF_8));
        form.findViewById(R.id.tv_upfile).performClick();
        // The picker's request intent is kept; both results below are delivered against it.
        Intent pick = shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("paths", new ArrayList<>()));
        assertEquals("", text(form, R.id.tv_filename)); // nothing picked, nothing shown
        LFilePickerActivity picker = Robolectric.buildActivity(LFilePickerActivity.class, pick).setup().get();
        // The file list is found by position, as the third child of the picker layout's root.
        ListView files = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
        for (int i = 0; i < files.getCount(); i++) {
            // Each row whose text starts with agreement.docx is clicked. The picker's own result
            // code and intent are then handed back to the form.
            if (files.getItemAtPosition(i).toString().startsWith("agreement.docx")) files.performItemClick(null, i, i);
        }
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("agreement.docx", text(form, R.id.tv_filename));
        // The form built under the plain user is reused after member(); the audit is filed under
        // the member's token, with the member's contacts.
        User member = member();
        fill(form, R.id.edt_mobile2, member.mobile, R.id.edt_email2, "a@b.cn");
        form.findViewById(R.id.tv_tijiao).performClick();
        confirmDone();
        assertEquals(MyhetongshenheActivity.class.getName(), started(form));
        JSONArray audits = post("/usage/myAuditContract", member.token).getJSONArray("data");
        assertEquals(1, audits.size());
        // The stored audit keeps the uploaded file's .docx ending.
        assertTrue(audits.getJSONObject(0).getString("file").endsWith(".docx"));
    }

    /** The order the screen hands to PayActivity, with its buyType. */
    private static OrderSnData checkout(Activity form, String buyType) {
        // The pay screen starts only after the server answers, so this waits for an intent before
        // taking it.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent pay = shadowOf(form).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        OrderSnData order = (OrderSnData) pay.getSerializableExtra("orderSnData");
        assertEquals(buyType, order.buyType);
        return order;
    }

    @Test
    public void eachTileOpensItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.navigationView)).getChildAt(3).performClick();
        // The loop below drains intents started while the main screen set up, so each later pop is
        // the tile's own.
        idleFor(10);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        RecyclerView tiles = main.findViewById(R.id.list_yongfa);
        // Tiles 0 to 6 open these screens in order. Tiles 7 to 9 open WebActivity with the VIP,
        // LAWSUIT and PENALTY addresses; for example, tile 8 maps to pages[1], LAWSUIT.
        Class<?>[] screens = {HetongwenkuActivity.class, DingzhiActivity.class, DaixieActivity.class, LvshiActivity.class,
                ZixunActivity.class, GongxianglushiActivity.class, AnjianweituoActivity.class};
        String[] pages = {ApiAddress.VIP, ApiAddress.LAWSUIT, ApiAddress.PENALTY};
        for (int i = 0; i < 10; i++) {
            tap(tiles, i);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(i < 7 ? screens[i].getName() : WebActivity.class.getName(), next.getComponent().getClassName());
            if (i >= 7) assertEquals(pages[i - 7], next.getStringExtra("url"));
        }
    }

    @Test
    public void documentWritingIsPaidForAndAMembersWritingAndLetterNeedNoOrder() throws Exception {
        User user = login();
        DaixieActivity writing = Robolectric.buildActivity(DaixieActivity.class).setup().get();
        writing.findViewById(R.id.linear_hetongleixing).performClick();
        // The writ dialog must load 5 types; row 1 is 答辩状, and paying for it uses buyType "3" at
        // 199.
        choose(5, 1);
        assertEquals("答辩状", text(writing, R.id.tv_leixing));
        fill(writing, R.id.edt_neirong, "劳动争议答辩", R.id.edt_phone, user.mobile, R.id.edt_email, "a@b.cn");
        writing.findViewById(R.id.tv_daixie).performClick();
        assertEquals("199", checkout(writing, "3").money);
        assertEquals("答辩状", post("/usage/myForwriteWrit", user.token).getJSONArray("data").getJSONObject(0).getString("typeWritName"));

        User member = member();
        LvshiActivity letter = Robolectric.buildActivity(LvshiActivity.class).setup().get();
        // For a member, the paid button tv_vipbuy is invisible.
        assertEquals(View.INVISIBLE, letter.findViewById(R.id.tv_vipbuy).getVisibility());
        fill(letter, R.id.edt_neirong, "催告还款", R.id.edt_phone, member.mobile, R.id.edt_email, "a@b.cn");
        sentWithNoOrder(letter, R.id.tv_tijiao, MyLvshihanActivity.class, "/usage/myLawyerletter", member);
        // The letter screen finishes after submission, and the stored letter has status "0".
        assertTrue(letter.isFinishing());
        assertEquals("0", post("/usage/myLawyerletter", member.token).getJSONArray("data").getJSONObject(0).getString("status"));
        DaixieActivity membersWriting = Robolectric.buildActivity(DaixieActivity.class).setup().get();
        membersWriting.findViewById(R.id.linear_hetongleixing).performClick();
        // The member's writing with type row 0 also goes straight to the records screen, with no
        // order.
        choose(5, 0);
        fill(membersWriting, R.id.edt_neirong, "起诉状", R.id.edt_phone, member.mobile, R.id.edt_email, "a@b.cn");
        sentWithNoOrder(membersWriting, R.id.tv_daixie, MydaixieActivity.class, "/usage/myForwriteWrit", member);
    }

    @Test
    public void consultationSendsTextImageAndARecordedVoiceNote() throws Exception {
        User user = login();
        // Recording and picking need these runtime permissions granted on the shadow application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ZixunActivity form = Robolectric.buildActivity(ZixunActivity.class).setup().get();
        fill(form, R.id.edt_context, "公司拖欠工资怎么办");
        form.findViewById(R.id.img_dynamic_img).performClick();
        assertEquals(PictureSelectorActivity.class.getName(), started(form));
        LocalMedia picture = new LocalMedia();
        picture.setPath(file(form, "photo.png", "png").getPath());
        // The picker activity is not run; the listener it would call is invoked directly with one
        // picture. tv_chongxi then becomes visible.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picture));
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_chongxi).getVisibility());

        form.findViewById(R.id.tv_luzhi).performClick();
        View press = ShadowDialog.getLatestDialog().findViewById(R.id.img_voice);
        // The press starts recording on img_voice. A real sleep and an equal looper advance let
        // both the wall clock and the looper clock pass one second before release, so the duration
        // shown is "1秒" or "2秒".
        press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(1100);
        idleFor(1100);
        press.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, 10, 10, 0));
        idleFor(10);
        assertEquals(View.VISIBLE, form.findViewById(R.id.relative_voice).getVisibility());
        assertTrue(text(form, R.id.tv_duration).matches("[12]秒"));
        String voice = AudioPlayer.getInstance().getPath();
        // Four bytes written into the recorded path and a 1000 ms MediaInfo let ShadowMediaPlayer
        // play it. After 1100 ms of looper time, playback has finished.
        Files.write(new File(voice).toPath(), new byte[]{0, 0, 0, 24});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(1000, 0));
        form.findViewById(R.id.relative_voice).performClick();
        assertTrue(AudioPlayer.getInstance().isPlaying());
        idleFor(1100);
        assertFalse(AudioPlayer.getInstance().isPlaying());

        form.findViewById(R.id.tv_buy).performClick();
        // A consultation by a plain user goes to payment with buyType "5" at 99. Its record keeps
        // the image as .png and the voice as .m4a.
        assertEquals("99", checkout(form, "5").money);
        JSONObject record = post("/usage/myLegalConsulting", user.token).getJSONArray("data").getJSONObject(0);
        assertTrue(record.getString("image").endsWith(".png"));
        assertTrue(record.getString("audioRes").endsWith(".m4a"));

        User member = member();
        ZixunActivity membersForm = Robolectric.buildActivity(ZixunActivity.class).setup().get();
        fill(membersForm, R.id.edt_context, "合同违约怎么办");
        // The member's consultation uses the same tv_buy button but is stored with no order.
        sentWithNoOrder(membersForm, R.id.tv_buy, MyZixunActivity.class, "/usage/myLegalConsulting", member);
    }

    @Test
    public void sharedLawyersAreFilteredByCityAndYearsAndOpenTheirDetail() {
        GongxianglushiActivity lawyers = Robolectric.buildActivity(GongxianglushiActivity.class).setup().get();
        waitFor(() -> rows(lawyers) == 20);
        // The next request to this path fails, so the refresh shows Outage.REFUSAL as a toast and
        // leaves the 20 rows in place.
        Outage.refuseOnce(server, "/user/selectAttorneyList");
        ((SmartRefreshLayout) lawyers.findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor(() -> Outage.REFUSAL.equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView list = lawyers.findViewById(R.id.recycler_view);
        tap(list, 20); // the footer's retry loads more, from page 2 still after the failed refresh
        waitFor(() -> rows(lawyers) == 22);

        lawyers.findViewById(R.id.linear_leixing).performClick();
        Dialog city = ShadowDialog.getLatestDialog();
        // The first wheel's 5 items load asynchronously and must be present before a pick.
        waitFor(() -> wheel(city, R.id.wheelview).getCount() == 5);
        // Picking on the wheels filters at once, without btnSubmit: index 2 on both gives 2 rows
        // and the city 佛山市.
        pick(city, R.id.wheelview, 2);
        pick(city, R.id.wheelview2, 2);
        waitFor(() -> rows(lawyers) == 2);
        assertEquals("佛山市", text(lawyers, R.id.tv_city));
        lawyers.findViewById(R.id.linear_leixing).performClick();
        pick(city, R.id.wheelview, 1);
        // Index 1 on the first wheel, then submit, gives 3 rows and 上海城区.
        city.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> rows(lawyers) == 3);
        assertEquals("上海城区", text(lawyers, R.id.tv_city));

        tap(list, 0);
        Intent intent = shadowOf(lawyers).getNextStartedActivity();
        // The detail is built from the intent of row 0, which must be 王律师 with 5 years and 2 list
        // entries.
        GongxiangLvshixiangqingActivity detail = Robolectric.buildActivity(GongxiangLvshixiangqingActivity.class, intent).setup().get();
        assertEquals("王律师", text(detail, R.id.tv_name));
        assertEquals("5年", text(detail, R.id.tv_seniority));
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("个人介绍", ((TabLayout) detail.findViewById(R.id.tabLayout)).getTabAt(0).getText());
        // The pager's first child is the page behind the 个人介绍 tab.
        View about = ((ViewPager) detail.findViewById(R.id.viewpager)).getChildAt(0);
        assertTrue(text(about, R.id.tv_text).startsWith("王律师执业多年"));

        lawyers.findViewById(R.id.linear_hangye).performClick();
        Dialog years = ShadowDialog.getLatestDialog();
        // Index 0 on the years wheel is 1-3年, which no lawyer matches, leaving 0 rows.
        pick(years, R.id.wheelview, 0);
        years.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> rows(lawyers) == 0);
        assertEquals("1-3年", text(lawyers, R.id.tv_nianxian));
    }

    @Test
    public void caseEntrustIsSubmittedWithItsCityAndImage() throws Exception {
        User user = login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AnjianweituoActivity form = Robolectric.buildActivity(AnjianweituoActivity.class).setup().get();
        form.findViewById(R.id.linear_hetongleixing).performClick();
        // Row 2 of the 5 entrust types is stored as 合同纠纷.
        choose(5, 2);
        form.findViewById(R.id.linear_city).performClick();
        Dialog city = ShadowDialog.getLatestDialog();
        waitFor(() -> wheel(city, R.id.wheelview).getCount() == 5);
        // Index 2 on the first wheel, submitted with no second pick, gives 广州市, which is also
        // stored as cityName.
        pick(city, R.id.wheelview, 2);
        city.findViewById(R.id.btnSubmit).performClick();
        assertEquals("广州市", text(form, R.id.tv_city));
        // edt_dijia is stored as entrustMinPrice, 1000.
        fill(form, R.id.edt_context, "货款拖欠", R.id.edt_dijia, "1000", R.id.edt_gaojia, "3000");
        form.findViewById(R.id.img_img).performClick();
        assertEquals(PictureSelectorActivity.class.getName(), started(form));
        LocalMedia picture = new LocalMedia();
        picture.setPath(file(form, "invoice.png", "png").getPath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picture));
        form.findViewById(R.id.tv_daixie).performClick();
        confirmDone();
        assertEquals(MyAnjianweituoActivity.class.getName(), started(form));
        JSONObject record = post("/usage/myEntrust", user.token).getJSONArray("data").getJSONObject(0);
        assertEquals("合同纠纷", record.getString("typeEntrustName"));
        assertEquals("广州市", record.getString("cityName"));
        assertEquals("1000", record.getString("entrustMinPrice"));
        assertTrue(record.getString("image").endsWith(".png"));
    }

    @Test
    public void formsRefuseWhatIsMissing() throws Exception {
        DaixieActivity guestForm = Robolectric.buildActivity(DaixieActivity.class).setup().get();
        guestForm.findViewById(R.id.tv_daixie).performClick();
        // A guest's submit leads to the login screen before any check of the form.
        assertEquals(PasswordLoginActivity.class.getName(), lastStarted(guestForm));

        User user = login();
        DaixieActivity writing = Robolectric.buildActivity(DaixieActivity.class).setup().get();
        fill(writing, R.id.edt_neirong, "答辩", R.id.edt_phone, user.mobile, R.id.edt_email, "a@b.cn");
        writing.findViewById(R.id.tv_daixie).performClick();
        // The writing form sends nothing while no writ type is chosen.
        waitFor(() -> "请选择文书类型".equals(ShadowToast.getTextOfLatestToast()));
        LvshiActivity letter = Robolectric.buildActivity(LvshiActivity.class).setup().get();
        fill(letter, R.id.edt_phone, user.mobile, R.id.edt_email, "a@b.cn");
        letter.findViewById(R.id.tv_tijiao).performClick();
        // The letter form refuses an empty content field.
        waitFor(() -> "请输入律师函内容".equals(ShadowToast.getTextOfLatestToast()));

        AnjianweituoActivity entrust = Robolectric.buildActivity(AnjianweituoActivity.class).setup().get();
        entrust.findViewById(R.id.tv_daixie).performClick();
        idleFor(10);
        assertEquals("请选择委托类型", ShadowToast.getTextOfLatestToast());
        entrust.findViewById(R.id.linear_hetongleixing).performClick();
        choose(5, 0);
        entrust.findViewById(R.id.tv_daixie).performClick();
        idleFor(10);
        assertEquals("请选择委托地点", ShadowToast.getTextOfLatestToast());
        entrust.findViewById(R.id.linear_city).performClick();
        Dialog city = ShadowDialog.getLatestDialog();
        waitFor(() -> wheel(city, R.id.wheelview).getCount() == 5);
        // Submitting the city dialog untouched accepts the wheels' default position, so the
        // location check passes.
        city.findViewById(R.id.btnSubmit).performClick();
        fill(entrust, R.id.edt_context, "货款拖欠");
        // A plain user on the member button gets the VIP toast instead of a submission.
        entrust.findViewById(R.id.tv_vip_buy).performClick();
        waitFor(() -> "请先开通VIP会员".equals(ShadowToast.getTextOfLatestToast()));
        for (String path : new String[]{"/usage/myForwriteWrit", "/usage/myLawyerletter", "/usage/myEntrust"}) {
            // None of the refused forms may have left a record on the server.
            assertTrue(path, post(path, user.token).getJSONArray("data").isEmpty());
        }
    }

    /** Taps the item of the type list dialog just opened, once its count of types has loaded. */
    private static void choose(int count, int position) {
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // The types come from the server, so the tap waits until exactly count rows are loaded;
        // any other count keeps it waiting.
        waitFor(() -> types.getAdapter().getItemCount() == count);
        tap(types, position);
    }

    /** Confirms the "submitted, see it in my records" dialog once it shows. */
    private static void confirmDone() {
        // The latest dialog must be a CommonDialog and showing, so an older or dismissed dialog is
        // never confirmed.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    /**
     * Taps the member's submit button and confirms the done dialog, which opens the records
     * screen; the one record is stored and no order is left to pay.
     */
    private static void sentWithNoOrder(Activity form, int button, Class<?> records, String path, User member) throws IOException {
        form.findViewById(button).performClick();
        confirmDone();
        assertEquals(records.getName(), started(form));
        assertEquals(1, post(path, member.token).getJSONArray("data").size());
        // An empty order list shows that the member's submission created no payment.
        assertTrue(post("/order/orderList", member.token).getJSONArray("data").isEmpty());
    }

    /** Types each text into the field with the id before it. */
    private static void fill(Activity activity, Object... idsAndTexts) {
        // Arguments are read in pairs: an Integer id, then a String text. For example, (R.id.a,
        // "x", R.id.b, "y") fills two fields. An odd count throws on the last id.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /** A small file in the app's cache, as a picked picture. */
    private static File file(Activity activity, String name, String content) throws Exception {
        // Overwrites any cache file of that name with the UTF-8 bytes of content, for example
        // three bytes for "png".
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static ListView wheel(Dialog dialog, int id) {
        // The widget with that id must hold a ListView as its first child; its rows are the
        // wheel's items.
        return (ListView) ((ViewGroup) dialog.findViewById(id)).getChildAt(0);
    }

    /** Taps the row of the wheel, as the user scrolls it to that item. */
    private static void pick(Dialog dialog, int id, int index) {
        // Clicks the row with a null view, passing index as both position and id.
        wheel(dialog, id).performItemClick(null, index, index);
    }
}
