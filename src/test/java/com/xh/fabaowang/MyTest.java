/*
 * Robolectric tests for the my tab and the screens it opens: profile editing, invoice details, the
 * personal, company and lawyer verification forms, orders and notices, case entrusts taken by a
 * lawyer, settings, the update check and account deletion. Each test logs in through ServerTest
 * and may seed the stub server directly with post or the multipart upload helper. It then drives
 * the real screens and checks both the UI and what the server reports afterwards. Helpers play a
 * gallery pick, a city choice, refused and accepted form submits, and dialog confirms. The static
 * main controller is set by myTab and read by startedUrl and by the profile test, so myTab must
 * run first within a test.
 */
package com.xh.fabaowang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xh.fabaowang.bean.DailiAnjianData;
import com.xh.fabaowang.http.ApiAddress;
import com.xh.fabaowang.ui.MyFragment;
import com.xh.fabaowang.ui.dialog.PhotoDialog;
import com.xh.fabaowang.ui.login.PasswordLoginActivity;
import com.xh.fabaowang.ui.login.ResetPasswordActivity;
import com.xh.fabaowang.ui.my.DingdanActivity;
import com.xh.fabaowang.ui.my.EdtActivity;
import com.xh.fabaowang.ui.my.GerenActivty;
import com.xh.fabaowang.ui.my.KaipiaoActivity;
import com.xh.fabaowang.ui.my.LvshiRenzhengActivity;
import com.xh.fabaowang.ui.my.MyAnjianDailiActivity;
import com.xh.fabaowang.ui.my.MyDaliActivity;
import com.xh.fabaowang.ui.my.QiyeRenzhengActivity;
import com.xh.fabaowang.ui.my.SelectShenfenActivity;
import com.xh.fabaowang.ui.my.SetAcitivty;
import com.xh.fabaowang.ui.my.XiaoxiActivity;
import com.xh.fabaowang.ui.my.falvguwen.MyAnjianweituoActivity;
import com.xh.fabaowang.ui.my.falvguwen.MyDingzhiActivity;
import com.xh.fabaowang.ui.my.falvguwen.MyLvshihanActivity;
import com.xh.fabaowang.ui.my.falvguwen.MyZixunActivity;
import com.xh.fabaowang.ui.my.falvguwen.MydaixieActivity;
import com.xh.fabaowang.ui.my.falvguwen.MyhetongshenheActivity;
import com.xh.fabaowang.ui.my.falvguwen.MyxiazaiActivity;
import com.xh.fabaowang.utils.OpenFileUtils2;
import com.xh.fabaowang.utils.UserUtils;
import com.xh.fabaowang.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.Paid;

public class MyTest extends ServerTest {

    private static void idle() {
        // Runs the main-looper tasks that fall due within the next 10 ms of the test clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Looks the id up from the window's decor view, so views anywhere in the activity's window
        // can be found.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The user's profile as the server now holds it. */
    private static JSONObject details(User user) throws IOException {
        // Returns only the "data" object of the server's answer.
        return post("/user/details", user.token).getJSONObject("data");
    }

    /**
     * Opens the gallery as the screen does and plays the user's pick of one picture. The gallery
     * ignores an opening within 800 ms (of the test clock) of the last one, so that time is reset.
     */
    private static void pick(Runnable open, String content) throws Exception {
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The time is set far in the past, and halved so that subtracting it from the current time
        // cannot overflow a long.
        last.setLong(null, Long.MIN_VALUE / 2);
        // The result listener is static. Clearing it ensures the call below uses the listener
        // installed by this opening, not one left over from an earlier pick.
        PictureSelectionConfig.listener = null;
        open.run();
        idle();
        // The picked file is a temp file holding the given string as UTF-8, so the server's stored
        // copy can be compared with it later, as the avatar check does.
        File file = File.createTempFile("pick", ".png");
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
    }

    private static void grantStorage() {
        // Grants read and write storage permissions on the shadowed application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Opens the screen's city dialog and picks the first city of the province at the index. */
    private static void pickCity(Activity activity, int province) {
        activity.findViewById(R.id.linear_city).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The wheel's first child is read as a ListView, and the test waits until it has an entry
        // at the province index before clicking it.
        ListView wheel = (ListView) ((ViewGroup) dialog.findViewById(R.id.wheelview)).getChildAt(0);
        waitFor(() -> wheel.getCount() > province);
        // Clicks the entry at the province index, and submitting the dialog then applies the
        // choice to the screen.
        wheel.performItemClick(null, province, province);
        dialog.findViewById(R.id.btnSubmit).performClick();
        idle();
    }

    private static View row(RecyclerView list, int position) {
        // Unlike the home tests, this does not scroll; it waits until the holder is bound at that
        // position.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<?> rows(Activity activity) {
        // Returns the data of the screen's recycler_view adapter, that is, the rows loaded so far.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter()).getData();
    }

    private static String dialogMessage() {
        // Reads the tv_msg text of the most recently shown dialog.
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_msg);
    }

    private static boolean shown(Activity list, String content) {
        // Matches rows by exact content, and every row is cast to DailiAnjianData.
        return rows(list).stream().anyMatch(entrust -> ((DailiAnjianData) entrust).content.equals(content));
    }

    private static void confirm() {
        // Taps confirm on the latest dialog, then idles so its follow-up work runs.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idle();
    }

    /** Taps submit on a form left incomplete: the toast tells what is missing, and the field shakes. */
    private static void refused(Activity form, String toast, int shaken) {
        // tv_login is the submit button on every form these tests fill in.
        form.findViewById(R.id.tv_login).performClick();
        // The shake animation is checked right after the click, before idling; 0 skips the check
        // for a field that is not shaken.
        if (shaken != 0) assertNotNull(form.findViewById(shaken).getAnimation());
        idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // A form that is not finishing shows that the submit was refused.
        assertFalse(form.isFinishing());
    }

    /**
     * An accepted submit must close the form and show the success toast.
     */
    private static void submitted(Activity form) {
        form.findViewById(R.id.tv_login).performClick();
        waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    /** Calls the server with a multipart form, as the app uploads, with count small pictures. */
    private static JSONObject upload(String path, String token, String part, int count, String... keyValues) throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // keyValues alternates keys and values, so it must have an even length.
        for (int i = 0; i < keyValues.length; i += 2) body.addFormDataPart(keyValues[i], keyValues[i + 1]);
        for (int i = 0; i < count; i++) {
            // Each picture is a one-byte body named p0.png, p1.png and so on, so the parts differ
            // from one another.
            body.addFormDataPart(part, "p" + i + ".png", RequestBody.create(MediaType.parse("image/png"), new byte[]{(byte) i}));
        }
        Request request = new Request.Builder().url(server.url() + "/api" + path).header("token", token).post(body.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }

    /**
     * Sends a lawyer verification with two pictures for this user straight to the server, without
     * using the form.
     */
    private static void lawyer(User user, String name) throws IOException {
        upload("/user/submitAuditAttorney", user.token, "files", 2, "nickname", name, "sex", "1",
                "cityCode", "110100", "strengths", "合同纠纷", "seniority", "3");
    }

    /**
     * Set by myTab; startedUrl and the profile test read it, so they only work after myTab has run
     * in the same test.
     */
    private static ActivityController<MainActivity> main;

    /** Starts the app's main screen and opens the my tab. */
    private static View myTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) main.get().findViewById(R.id.navigationView)).getChildAt(4).performClick();
        idle();
        // The fragment is found by the tag the main screen gives it: position 4 joined by "-" with
        // the menu id.
        return ((MyFragment) main.get().getSupportFragmentManager().findFragmentByTag("4-" + R.id.menu_my)).getView();
    }

    private static String startedUrl() {
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    @Test
    public void myTabShowsTheProfileAndOpensItsPages() throws Exception {
        User user = login();
        View my = myTab();
        // The tab is ready once it shows the logged-in user's nickname.
        waitFor(() -> text(my, R.id.tv_name).equals(user.nickname));
        assertEquals(View.GONE, my.findViewById(R.id.tv_zhuangtai).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.liner_lvshi).getVisibility());
        assertEquals("加入VIP", text(my, R.id.tv_vip));
        my.findViewById(R.id.linear_vip).performClick();
        assertEquals(ApiAddress.VIP, startedUrl());
        my.findViewById(R.id.liner_about).performClick();
        assertEquals(ApiAddress.ABOUT, startedUrl());

        // After marking the user as VIP and submitting a lawyer verification on the server, a
        // pull-to-refresh must show the new name, the under-review status, the VIP label and the
        // lawyer section.
        Paid.vip(server, user.userId);
        lawyer(user, "钱律师");
        ((SmartRefreshLayout) my.findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor(() -> text(my, R.id.tv_name).equals("钱律师"));
        assertEquals("审核中", text(my, R.id.tv_zhuangtai));
        assertEquals(View.VISIBLE, my.findViewById(R.id.tv_zhuangtai).getVisibility());
        assertEquals("VIP会员", text(my, R.id.tv_vip));
        assertEquals(View.VISIBLE, my.findViewById(R.id.liner_lvshi).getVisibility());
        my.findViewById(R.id.tv_vip).performClick();
        assertEquals(ApiAddress.VIPPRIVILEGE, startedUrl());
        // The row ids and target screens are matched by index in the two arrays.
        int[] rows = {R.id.linear_anjiandaili, R.id.tv_mydaili, R.id.linear_dingdan, R.id.linear_tongzhi, R.id.linear_set};
        Class<?>[] screens = {MyAnjianDailiActivity.class, MyDaliActivity.class, DingdanActivity.class, XiaoxiActivity.class, SetAcitivty.class};
        for (int i = 0; i < rows.length; i++) {
            my.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), started(main.get()));
        }

        RecyclerView grid = my.findViewById(R.id.list_falvguwen);
        Class<?>[] lists = {MyZixunActivity.class, MyxiazaiActivity.class, MyDingzhiActivity.class, MyhetongshenheActivity.class,
                MyLvshihanActivity.class, MydaixieActivity.class, MyAnjianweituoActivity.class};
        for (int i = 0; i < lists.length; i++) {
            row(grid, i).performClick();
            assertEquals(lists[i].getName(), started(main.get()));
        }
        // The eighth grid item starts no screen and only shows a toast.
        row(grid, 7).performClick();
        idle();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editProfileSavesAndShowsTheChanges() throws Exception {
        User user = login();
        // The profile is seeded on the server before the tab opens, so the tab loads it on its
        // first request.
        post("/user/submitPersonInfo", user.token, "nickname", "孙一", "sex", "0", "cityCode", "110100");
        View my = myTab();
        waitFor(() -> text(my, R.id.tv_name).equals("孙一"));
        my.findViewById(R.id.img_edit).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(EdtActivity.class.getName(), intent.getComponent().getClassName());
        // The edit screen is built with the exact intent the tab started, so the extras it carries
        // reach the screen.
        EdtActivity edit = Robolectric.buildActivity(EdtActivity.class, intent).setup().get();
        assertEquals("孙一", text(edit, R.id.edt_name));
        // City code 110100 is shown as the city name the screen derives from it.
        assertEquals("北京城区", text(edit, R.id.tv_city));
        edit.findViewById(R.id.linear_kaipiao).performClick();
        assertEquals(KaipiaoActivity.class.getName(), started(edit));

        type(edit, R.id.edt_name, "");
        // The name is checked before the email, so each missing field is refused in turn with its
        // own toast.
        refused(edit, "请输入姓名", R.id.edt_name);
        type(edit, R.id.edt_name, "孙二");
        refused(edit, "请输入邮箱", R.id.edt_email);
        type(edit, R.id.edt_email, "sun@example.com");
        ((RadioButton) edit.findViewById(R.id.radio_button2)).setChecked(true);
        // Picking the province at index 1 yields the city shown here, which is stored later as
        // city code 310100.
        pickCity(edit, 1);
        assertEquals("上海城区", text(edit, R.id.tv_city));
        grantStorage();
        pick(() -> edit.findViewById(R.id.img_head).performClick(), "avatar of sun");
        edit.findViewById(R.id.tv_login).performClick();
        waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the main screen makes the tab show the saved name.
        main.pause().resume();
        waitFor(() -> text(my, R.id.tv_name).equals("孙二"));
        EdtActivity again = open(EdtActivity.class);
        assertEquals("孙二", text(again, R.id.edt_name));
        assertTrue(((RadioButton) again.findViewById(R.id.radio_button2)).isChecked());
        assertEquals("上海城区", text(again, R.id.tv_city));
        assertEquals("310100", UserUtils.getUser().cityCode);
        assertEquals("sun@example.com", text(again, R.id.edt_email));
        // Fetching the stored avatar URL returns the picked file's bytes, which proves the upload
        // made a full round trip.
        try (Response served = new OkHttpClient().newCall(new Request.Builder().url(UserUtils.getUser().avatar).build()).execute()) {
            assertEquals("avatar of sun", served.body().string());
        }
    }

    @Test
    public void invoiceDetailsAreLoadedEditedAndSaved() throws Exception {
        User user = login();
        post("/user/updateUserDutyInfo", user.token, "dutyCompanyName", "甲公司", "dutyParagraph", "91110000A");
        KaipiaoActivity invoice = open(KaipiaoActivity.class);
        // The invoice screen loads the seeded company name and tax number from the server before
        // the edits begin.
        waitFor(() -> text(invoice, R.id.edt_gongsi).equals("甲公司"));
        assertEquals("91110000A", text(invoice, R.id.edt_shuihao));
        type(invoice, R.id.edt_gongsi, "");
        refused(invoice, "请输入公司名称", R.id.edt_gongsi);
        type(invoice, R.id.edt_gongsi, "乙公司");
        type(invoice, R.id.edt_shuihao, "");
        refused(invoice, "请输入公司税号", R.id.edt_shuihao);
        type(invoice, R.id.edt_shuihao, "91310000B");
        // After the save, reopening the screen must show the new values loaded from the server.
        submitted(invoice);

        KaipiaoActivity again = open(KaipiaoActivity.class);
        waitFor(() -> text(again, R.id.edt_gongsi).equals("乙公司"));
        assertEquals("91310000B", text(again, R.id.edt_shuihao));
    }

    /** Opens the identity choice from the my tab, picks the row and goes on to its form. */
    private static Intent chooseIdentity(int row) {
        View my = myTab();
        // Waits for a non-empty name, meaning the profile has loaded, before tapping the head
        // image.
        waitFor(() -> !text(my, R.id.tv_name).isEmpty());
        my.findViewById(R.id.img_head).performClick();
        assertEquals(SelectShenfenActivity.class.getName(), started(main.get()));
        SelectShenfenActivity select = open(SelectShenfenActivity.class);
        // Row 0 keeps the default choice, which leads to the personal form.
        if (row != 0) select.findViewById(row).performClick();
        select.findViewById(R.id.tv_login).performClick();
        return shadowOf(select).getNextStartedActivity();
    }

    private static void showsUnderReview(User user, String userType) throws IOException {
        // The tests expect userType "1" for personal, "3" for company and "2" for lawyer
        // verification, and the tab then shows the under-review status.
        assertEquals(userType, details(user).getString("userType"));
        View my = myTab();
        waitFor(() -> "审核中".equals(text(my, R.id.tv_zhuangtai)));
    }

    @Test
    public void personalVerificationIsSubmitted() throws Exception {
        User user = login();
        Intent intent = chooseIdentity(0);
        assertEquals(GerenActivty.class.getName(), intent.getComponent().getClassName());
        GerenActivty form = open(GerenActivty.class);
        refused(form, "请上传头像", R.id.img_head);
        grantStorage();
        pick(() -> form.findViewById(R.id.img_head).performClick(), "me");
        refused(form, "请输入姓名", R.id.edt_name);
        type(form, R.id.edt_name, "周一");
        refused(form, "请选择性别", R.id.linar_sex);
        ((RadioButton) form.findViewById(R.id.radio_button1)).setChecked(true);
        refused(form, "请选择地区", 0);
        pickCity(form, 2);
        submitted(form);
        // The province at index 2 is stored, and the server reports its city name.
        assertEquals("广州市", details(user).getString("cityName"));
        showsUnderReview(user, "1");
    }

    @Test
    public void companyVerificationIsSubmitted() throws Exception {
        User user = login();
        Intent intent = chooseIdentity(R.id.linear_qiye);
        assertEquals(QiyeRenzhengActivity.class.getName(), intent.getComponent().getClassName());
        QiyeRenzhengActivity form = open(QiyeRenzhengActivity.class);
        refused(form, "请上传头像", 0);
        grantStorage();
        pick(() -> form.findViewById(R.id.img_head).performClick(), "logo");
        refused(form, "请输入名称", R.id.edt_name);
        type(form, R.id.edt_name, "丙科技有限公司");
        refused(form, "请选择城市所在地", R.id.tv_city);
        pickCity(form, 3);
        refused(form, "请输入企业详细地址", R.id.edt_address);
        type(form, R.id.edt_address, "文一西路1号");
        refused(form, "请选择所属行业", R.id.tv_hangye);
        form.findViewById(R.id.linear_hangye).performClick();
        // Rows are chosen by index in the industry and company-size dialogs, and each choice is
        // copied into its field.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view), 1).performClick();
        assertEquals("制造业", text(form, R.id.tv_hangye));
        refused(form, "请选择企业规模", R.id.tv_guimo);
        form.findViewById(R.id.linear_guimo).performClick();
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view), 2).performClick();
        assertEquals("100-499人", text(form, R.id.tv_guimo));
        refused(form, "请选择成立时间", R.id.tv_riqi);
        form.findViewById(R.id.linear_riqi).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month index 5 is shown as the sixth month, "06".
        date.updateDate(2015, 5, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2015-06-01", text(form, R.id.tv_riqi));
        refused(form, "请上传营业执照", 0);
        // Tapping the licence image first shows a dialog that must be confirmed before the gallery
        // opens.
        pick(() -> {
            form.findViewById(R.id.img_zhizhao).performClick();
            confirm();
        }, "licence");
        submitted(form);
        JSONObject company = details(user);
        assertEquals("丙科技有限公司", company.getString("nickname"));
        assertEquals("杭州市", company.getString("cityName"));
        showsUnderReview(user, "3");
    }

    @Test
    public void lawyerVerificationIsSubmitted() throws Exception {
        User user = login();
        Intent intent = chooseIdentity(R.id.linear_lvshi);
        assertEquals(LvshiRenzhengActivity.class.getName(), intent.getComponent().getClassName());
        LvshiRenzhengActivity form = open(LvshiRenzhengActivity.class);
        refused(form, "请上传头像", 0);
        pick(() -> form.findViewById(R.id.img_head).performClick(), "lawyer");
        refused(form, "请输入姓名", R.id.edt_name);
        type(form, R.id.edt_name, "吴律师");
        refused(form, "请选择性别", R.id.linar_sex);
        ((RadioButton) form.findViewById(R.id.radio_button2)).setChecked(true);
        refused(form, "请选择所在地区", R.id.tv_city);
        pickCity(form, 4);
        refused(form, "请填写擅长领域", R.id.edt_shanchang);
        type(form, R.id.edt_shanchang, "劳动争议");
        refused(form, "请填写自从业年数", R.id.edt_hangye);
        type(form, R.id.edt_hangye, "6");
        refused(form, "请上传律师执照", 0);
        pick(() -> form.findViewById(R.id.img_zhizhao).performClick(), "licence");
        submitted(form);
        JSONObject lawyer = details(user);
        assertEquals("吴律师", lawyer.getString("nickname"));
        // Choosing radio_button2 is stored on the server as sex "1".
        assertEquals("1", lawyer.getString("sex"));
        assertEquals("成都市", lawyer.getString("cityName"));
        showsUnderReview(user, "2");
    }

    @Test
    public void ordersAndNoticesArePaged() throws Exception {
        User user = login();
        // Eleven letters make eleven orders and notices: the first page shows 10, load-more adds
        // the 11th, and a refresh goes back to 10.
        for (int i = 0; i < 11; i++) {
            post("/usage/submitLawyerletter", user.token, "mobile", user.mobile, "email", "a@example.com", "content", "函" + i);
        }
        for (Class<? extends Activity> type : new Class[]{DingdanActivity.class, XiaoxiActivity.class}) {
            Activity list = open(type);
            waitFor(() -> rows(list).size() == 10);
            SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
            refresh.autoLoadMore();
            // Advances the test clock by 2 s so the work scheduled by the refresh layout can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            waitFor(() -> rows(list).size() == 11);
            refresh.autoRefresh();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            waitFor(() -> rows(list).size() == 10);
            View first = row(list.findViewById(R.id.recycler_view), 0);
            if (type == DingdanActivity.class) {
                assertEquals("律师函", text(first, R.id.tv_name));
                assertEquals("399", text(first, R.id.tv_content));
            } else {
                assertEquals("您的律师函已提交，我们会尽快为您处理", text(first, R.id.tv_name));
                assertFalse(text(first, R.id.tv_time).isEmpty());
            }
        }
    }

    @Test
    public void lawyerTakesCallsAndWithdrawsAnEntrust() throws Exception {
        User client = login();
        // The content includes the client's userId, so rows left over from other tests cannot
        // match.
        String content = "劳动仲裁代理" + client.userId;
        // Three entrusts are seeded: type 32 in 310100 with one file, type 31 in 310100, and type
        // 32 in 110100.
        upload("/usage/submitEntrust", client.token, "file", 1, "typeEntrustId", "32", "cityCode", "310100", "content", content);
        post("/usage/submitEntrust", client.token, "typeEntrustId", "31", "cityCode", "310100", "content", "民事" + client.userId);
        post("/usage/submitEntrust", client.token, "typeEntrustId", "32", "cityCode", "110100", "content", "北京" + client.userId);
        // A second login creates the account that then becomes a lawyer under review.
        User lawyer = login();
        lawyer(lawyer, "郑律师");

        MyAnjianDailiActivity open = open(MyAnjianDailiActivity.class);
        waitFor(() -> shown(open, "北京" + client.userId) && shown(open, "民事" + client.userId));
        // Choosing the province at index 1 filters the list to city 310100, so the 110100 entrust
        // disappears while the type-31 one stays.
        pickCity(open, 1);
        waitFor(() -> !shown(open, "北京" + client.userId) && shown(open, "民事" + client.userId));
        open.findViewById(R.id.linear_type).performClick();
        // Choosing type row 1 filters by type as well, so the type-31 entrust disappears; every
        // remaining row is then checked against both filters.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view), 1).performClick();
        assertEquals("劳动争议", text(open, R.id.tv_type));
        waitFor(() -> !shown(open, "民事" + client.userId));
        int index = -1;
        for (Object each : rows(open)) {
            DailiAnjianData entrust = (DailiAnjianData) each;
            assertEquals("310100", entrust.cityCode);
            assertEquals("劳动争议", entrust.typeEntrustName);
            if (entrust.content.equals(content)) index = rows(open).indexOf(entrust);
        }
        assertTrue(index >= 0);
        DailiAnjianData taken = (DailiAnjianData) rows(open).get(index);
        View row = row(open.findViewById(R.id.recycler_view), index);
        // The picture link opens a PhotoDialog.
        row.findViewById(R.id.tv_lockimg).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhotoDialog);
        // Taking the case needs two confirms: the first sends the request, and the second
        // dismisses the success message and moves on to MyDaliActivity while the list screen
        // finishes.
        row.findViewById(R.id.tv_login).performClick();
        confirm();
        waitFor(() -> dialogMessage().startsWith("代理成功"));
        confirm();
        assertEquals(MyDaliActivity.class.getName(), started(open));
        assertTrue(open.isFinishing());
        // The case's chat group, named "case" plus the entrust id, must now hold two members.
        JSONObject group = post("/im/groupUserList", client.token, "groupId", "case" + taken.id);
        assertEquals(2, group.getJSONArray("data").size());

        MyDaliActivity mine = open(MyDaliActivity.class);
        waitFor(() -> rows(mine).size() == 1);
        View item = row(mine.findViewById(R.id.recycler_view), 0);
        assertEquals(content, text(item, R.id.tv_content));
        assertEquals("案件地点：上海城区", text(item, R.id.tv_city));
        assertEquals("案件价格：面议", text(item, R.id.tv_jiage));
        assertEquals("案件时间：" + taken.createTime, text(item, R.id.tv_shijian));
        // The contact dialog shows the client's mobile, and confirming it starts a dial intent
        // with a "tel:" URI for that number.
        item.findViewById(R.id.tv_lianxiren).performClick();
        assertTrue(dialogMessage().contains(client.mobile));
        confirm();
        Intent dial = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + client.mobile, dial.getDataString());

        item.findViewById(R.id.tv_chexiao).performClick();
        confirm();
        waitFor(() -> rows(mine).isEmpty());
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // After the withdrawal the group query answers with code 1 instead of the 0 returned for a
        // successful call.
        assertEquals(1, post("/im/groupUserList", client.token, "groupId", "case" + taken.id).getIntValue("code"));
    }

    @Test
    public void settingsLogOutAndOpenTheirPages() throws Exception {
        login();
        SetAcitivty settings = open(SetAcitivty.class);
        settings.findViewById(R.id.linear_resetPassword).performClick();
        assertEquals(ResetPasswordActivity.class.getName(), started(settings));
        settings.findViewById(R.id.linear_yinsi).performClick();
        Intent privacy = shadowOf(settings).getNextStartedActivity();
        assertEquals(ApiAddress.USER_PRIVACY, privacy.getStringExtra("url"));
        assertEquals("隐私协议", privacy.getStringExtra("title"));

        settings.findViewById(R.id.linear_out).performClick();
        // Cancelling the logout keeps the user and starts no screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        idle();
        assertNotNull(UserUtils.getUser());
        assertNull(started(settings));
        settings.findViewById(R.id.linear_out).performClick();
        // Confirming clears the stored user and opens the login screen.
        confirm();
        assertNull(UserUtils.getUser());
        assertEquals(PasswordLoginActivity.class.getName(), started(settings));
    }

    @Test
    public void updateCheckOffersTheNewerVersionAndDownloadsIt() throws Exception {
        login();
        SetAcitivty settings = open(SetAcitivty.class);
        settings.findViewById(R.id.linear_check).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The prompt is the first child of the dialog's content view; the test reads its second
        // child as the message and its fourth child as the accept button.
        ViewGroup prompt = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("是否升级到1.1.0版本？", ((TextView) prompt.getChildAt(1)).getText().toString());
        prompt.getChildAt(3).performClick();
        waitFor(() -> "新版本已下载：fabaowang-1.1.0.apk".equals(ShadowToast.getTextOfLatestToast()));
        // The downloaded file must sit in the app's external path and hold the server's bytes.
        File apk = new File(OpenFileUtils2.getAppExtPath(settings), "fabaowang-1.1.0.apk");
        assertEquals("fabaowang 1.1.0", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));

        // Resetting makes the latest dialog null. With versionCode set to 2 the installed version
        // counts as current, so only a toast appears and no dialog.
        ShadowDialog.reset();
        shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionCode = 2;
        settings.findViewById(R.id.linear_check).performClick();
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void accountIsDeletedOnlyWithItsOwnMobile() throws Exception {
        User user = login();
        SetAcitivty settings = open(SetAcitivty.class);
        settings.findViewById(R.id.linear_zhuxiao).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming with an empty field is refused with a toast.
        dialog.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edt_currency)).setText(newMobile());
        dialog.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "手机号与当前账号不符".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, post("/user/details", user.token).getIntValue("code"));
        assertNotNull(UserUtils.getUser());

        settings.findViewById(R.id.linear_zhuxiao).performClick();
        ((EditText) dialog.findViewById(R.id.edt_currency)).setText(user.mobile);
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Success shows a new dialog, different from the input dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("账号已注销", dialogMessage());
        confirm();
        assertNull(UserUtils.getUser());
        assertEquals(PasswordLoginActivity.class.getName(), started(settings));
        assertNull(started(settings)); // confirming is not also reported as a cancel that logs out again
        // After deletion the server rejects the old token with code -1.
        assertEquals(-1, post("/user/details", user.token).getIntValue("code"));
    }
}
