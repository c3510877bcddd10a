/*
 * Drives the app under Robolectric against the in-process server to check the record screens that
 * the my tab's grid opens. Each test first sets up data over HTTP with post or upload for a fresh
 * member: it submits, finishes or buys records. It then builds MainActivity, opens the my tab,
 * taps a grid cell, builds the activity that tap started and reads the rows of its RecyclerViews.
 * Server answers arrive off the main thread, so every read of the UI goes through waitFor, which
 * idles the main looper until the condition holds. CELLS, SUBMITS and the prefixes in row are all
 * indexed by the same record kind, 0 to 5.
 */
package com.xh.fabaowang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xh.fabaowang.ui.chat.MyConversationActivity;
import com.xh.fabaowang.ui.my.falvguwen.MyshipinActivity;
import com.xh.fabaowang.ui.my.falvguwen.RenwujinduActivity;
import com.xh.fabaowang.ui.my.falvguwen.ShipinFragment;
import com.xh.fabaowang.ui.use.HetongActvity;
import com.xh.fabaowang.view.CommonDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RecordsTest extends ServerTest {
    /** The my tab's grid cells of the six two-tab screens, and the submit path of each. */
    private static final int[] CELLS = {0, 2, 3, 4, 5, 6};
    /**
     * SUBMITS[kind] is appended to "/usage/submit" and "/usage/my", and for kinds above 0 also to
     * "/usage/finish", so reordering it would send each kind to another endpoint.
     */
    private static final String[] SUBMITS = {"LegalConsulting", "CustomContract", "AuditContract", "Lawyerletter",
            "ForwriteWrit", "Entrust"};

    /** Calls the server with a multipart form, as the app's uploads do: the fields and n small files under part. */
    static JSONObject upload(String path, String token, String part, int n, String... keyValues) throws IOException {
        // An n of 0 adds no file parts, so the form carries only the key-value fields.
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Each file part is named by its index, as 0.png, 1.png and so on, and holds the same
        // three bytes with no media type.
        for (int i = 0; i < n; i++) form.addFormDataPart(part, i + ".png", RequestBody.create(null, new byte[]{1, 2, 3}));
        // keyValues is read as key, value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) form.addFormDataPart(keyValues[i], keyValues[i + 1]);
        // The URL is built the same way post builds it, so both helpers reach the same API root
        // with the same token header.
        Request request = new Request.Builder().url(server.url() + "/api" + path).header("token", token).post(form.build()).build();
        // try-with-resources closes the response after its body has been read into a JSONObject.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }

    /** Submits the user's record of the kind (an index of SUBMITS) with the content, as a member ("vip") or unpaid (""). */
    private static void submit(User user, int kind, String content, String payType) throws IOException {
        // Only kind 2 attaches a file. The mobile comes from the content's length: "finished2" has
        // 9 characters, so it becomes "13900000009", which row later expects for that kind.
        JSONObject reply = upload("/usage/submit" + SUBMITS[kind], user.token, "file", kind == 2 ? 1 : 0, "content", content,
                "mobile", mobile(content), "email", "me@example.com", "typeContractId", "1", "typeWritId", "21",
                "typeEntrustId", "31", "cityCode", "110100", "payType", payType);
        // A code of 0 is taken as success, so a rejected submit fails the test here rather than
        // later in the UI.
        assertEquals(0, reply.getIntValue("code"));
    }

    /**
     * Takes entry 0 of the server's list for that status. When the tests call it, only one record
     * of the kind has that status, so the choice is unambiguous.
     */
    private static String latestId(User user, int kind, String status) throws IOException {
        String path = "/usage/my" + SUBMITS[kind] + "?status=" + status;
        return post(path, user.token).getJSONArray("data").getJSONObject(0).getString("id");
    }

    /** The app's main screen showing the my tab, with its grid. */
    private static MainActivity myTab() {
        // setup() takes the activity through create, start and resume before the tab is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.navigationView)).getChildAt(4).performClick();
        // The grid fills in asynchronously; eight children means it has been laid out, so taps by
        // cell index land on real items.
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.list_falvguwen)).getChildCount() == 8);
        return main;
    }

    /** Taps the my tab's grid cell and starts what it opens. */
    private static FragmentActivity openFromMyGrid(MainActivity main, int cell) throws Exception {
        ((RecyclerView) main.findViewById(R.id.list_falvguwen)).getChildAt(cell).performClick();
        // getNextStartedActivity removes the intent from the queue, so each tap's intent can be
        // read only once.
        Intent next = shadowOf(main).getNextStartedActivity();
        // The class is resolved by name so that whatever screen the cell starts can be built from
        // the same intent with its extras.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // The cast assumes the screen hosts fragments; a plain Activity would throw
        // ClassCastException.
        return (FragmentActivity) Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * The tab index is the position in the fragment manager's list, so this needs the fragments
     * added in tab order and with views already created; otherwise getView() returns null.
     */
    private static RecyclerView list(FragmentActivity screen, int tab) {
        Fragment fragment = screen.getSupportFragmentManager().getFragments().get(tab);
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    /** The texts of a row's view, row by row as the list shows them. */
    private static List<String> shown(RecyclerView rows, int id) {
        List<String> texts = new ArrayList<>();
        // Only attached children are visited, so rows not yet laid out are missed, and rows
        // without the id are skipped.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(id);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    private static String mobile(String content) {
        // For example "open0" has 5 characters and gives "13900000005". Submit and row must both
        // use this so the shown contact matches.
        return "1390000000" + content.length() % 10;
    }

    /** The first line a row of the kind shows for the record with the content. */
    private static String row(int kind, String content) {
        // Kind 2 rows show the contact number instead of the content, which is why its slot in the
        // prefix array is null.
        if (kind == 2) return "联系方式：" + mobile(content);
        return new String[]{"最新提问：", "合同内容：", null, "律师函内容：", "文书内容：", "委托内容："}[kind] + content;
    }

    @Test
    public void eachRecordScreenShowsItsRecordsInProgressAndDone() throws Exception {
        User user = member();
        for (int kind = 0; kind < 6; kind++) {
            submit(user, kind, "finished" + kind, "vip");
            // Consulting (kind 0) has its own finish endpoint; the other kinds use "/usage/finish"
            // plus their SUBMITS suffix.
            String finish = kind == 0 ? "/usage/updateStatusFinish" : "/usage/finish" + SUBMITS[kind];
            // The first record is finished before the second is submitted, so each kind ends with
            // exactly one open record and one done record.
            assertEquals(0, post(finish, user.token, "id", latestId(user, kind, "0")).getIntValue("code"));
            submit(user, kind, "open" + kind, "vip");
        }
        MainActivity main = myTab();
        for (int kind = 0; kind < 6; kind++) {
            FragmentActivity screen = openFromMyGrid(main, CELLS[kind]);
            // Consulting rows put their text in tv_name; all other kinds use tv_content.
            int id = kind == 0 ? R.id.tv_name : R.id.tv_content;
            for (int tab = 0; tab < 2; tab++) {
                RecyclerView rows = list(screen, tab);
                // Tab 0 lists the open record and tab 1 the finished one.
                String expected = row(kind, (tab == 0 ? "open" : "finished") + kind);
                waitFor(() -> shown(rows, id).size() == 1);
                // Only the first line of the row's text is compared, as row builds just that line.
                assertEquals(expected, shown(rows, id).get(0).split("\n")[0]);
            }
        }
    }

    /** Taps the button and confirms the dialog it shows. */
    private static void confirm(View button) {
        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The test fails unless the tap showed a CommonDialog that is still open.
        assertTrue(dialog instanceof CommonDialog && dialog.isShowing());
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    /** Pulls the list down to refresh it. */
    private static void pull(RecyclerView rows) {
        ((SmartRefreshLayout) rows.getParent()).autoRefresh();
        // Advancing the looper clock one second lets delayed refresh steps run, not just work that
        // is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Scrolls the list to its end and answers the rows the adapter then reports inserted, {start, count}. */
    private static int[] scrollToEnd(RecyclerView rows) {
        // A one-slot array pair lets the anonymous observer write results the method can return.
        int[] inserted = new int[2];
        // The observer is registered before scrolling so it sees the insertion the scroll
        // triggers; a later insertion overwrites the pair.
        rows.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] = start;
                inserted[1] = count;
            }
        });
        // Scrolling to the last position is what makes the list ask for the next page.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        waitFor(() -> inserted[1] > 0);
        return inserted;
    }

    @Test
    public void finishingMovesARecordToDoneAndDeletingRemovesIt() throws Exception {
        User user = member();
        for (int kind = 0; kind < 6; kind++) submit(user, kind, "task" + kind, "vip");
        MainActivity main = myTab();
        for (int kind = 0; kind < 6; kind++) {
            FragmentActivity screen = openFromMyGrid(main, CELLS[kind]);
            RecyclerView open = list(screen, 0), done = list(screen, 1);
            int id = kind == 0 ? R.id.tv_name : R.id.tv_content;
            waitFor(() -> shown(open, id).size() == 1);
            // tv_wancheng finishes the open record once its dialog is confirmed.
            confirm(open.getChildAt(0).findViewById(R.id.tv_wancheng));
            waitFor(() -> shown(open, id).isEmpty());
            ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).select();
            // The done list was loaded before the finish, so it must be refreshed to show the
            // moved record.
            pull(done);
            waitFor(() -> shown(done, id).size() == 1);
            // Done consulting rows reuse tv_wancheng for removal; every other kind has tv_delet.
            confirm(done.getChildAt(0).findViewById(kind == 0 ? R.id.tv_wancheng : R.id.tv_delet));
            waitFor(() -> shown(done, id).isEmpty());
            // With no status filter the server's list is empty, so the record is gone and not
            // merely hidden.
            assertTrue(post("/usage/my" + SUBMITS[kind], user.token).getJSONArray("data").isEmpty());
        }
    }

    @Test
    public void progressShowsTheRecordsTypeTimePublisherAndEmail() throws Exception {
        User user = member();
        submit(user, 1, "contract", "vip");
        submit(user, 5, "case", "vip");
        MainActivity main = myTab();
        for (int kind : new int[]{1, 5}) {
            FragmentActivity screen = openFromMyGrid(main, CELLS[kind]);
            RecyclerView rows = list(screen, 0);
            // The row must exist and contain tv_lock before it can be tapped.
            waitFor(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.tv_lock) != null);
            rows.getChildAt(0).findViewById(R.id.tv_lock).performClick();
            Activity progress = Robolectric.buildActivity(RenwujinduActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
            assertEquals(kind == 1 ? "劳动合同" : "民事纠纷", ((TextView) progress.findViewById(R.id.tv_title)).getText().toString());
            // Time, publisher and email are checked only for the custom contract.
            if (kind == 5) continue;
            // createTime is read back from the server because its exact value is not known before
            // the submit.
            JSONObject record = post("/usage/myCustomContract", user.token).getJSONArray("data").getJSONObject(0);
            assertEquals("发布时间：" + record.getString("createTime"), ((TextView) progress.findViewById(R.id.tv_time)).getText().toString());
            assertEquals("发布人：" + user.nickname, ((TextView) progress.findViewById(R.id.tv_name)).getText().toString());
            assertEquals("接收邮箱：me@example.com", ((TextView) progress.findViewById(R.id.tv_email)).getText().toString());
        }
    }

    @Test
    public void consultationChatOpensOnlyWithAnAssignedStaffMember() throws Exception {
        User user = member();
        submit(user, 0, "served", "vip");
        // An empty payType leaves this record unpaid, unlike the vip one above.
        submit(user, 0, "waiting", "");
        FragmentActivity screen = openFromMyGrid(myTab(), 0);
        RecyclerView rows = list(screen, 0);
        waitFor(() -> shown(rows, R.id.tv_name).size() == 2);
        // Earlier intents are dropped so that the null check below sees only this tap.
        shadowOf(screen).clearNextStartedActivities();
        rows.getChildAt(0).findViewById(R.id.tv_lock).performClick();
        // Idling posts the toast before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂无分配的客服，请您耐心等待", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The second row's tap starts the conversation screen.
        rows.getChildAt(1).findViewById(R.id.tv_lock).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("901", chat.getStringExtra("targetId"));
        Activity conversation = Robolectric.buildActivity(MyConversationActivity.class, chat).setup().get();
        // Searches every TextView under the decor view, as the text may sit in any nested view.
        assertTrue(texts(conversation.getWindow().getDecorView()).contains("法宝网客服小法\n暂无消息"));
        assertEquals("法宝网客服小法", ((TextView) conversation.findViewById(R.id.base_title_text)).getText().toString());
    }

    /** The texts of the TextViews under the view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Views are collected depth first, each parent before its children.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    @Test
    public void contractDownloadsPageOnScrollAndATapOpensTheContract() throws Exception {
        User user = member();
        // A page size of 21 returns all the contracts needed in a single query.
        JSONArray contracts = post("/contract/query", user.token, "pageSize", "21").getJSONObject("data").getJSONArray("list");
        for (int i = 0; i < 21; i++) post("/contract/submitBuy", user.token, "id", contracts.getJSONObject(i).getString("id"), "payType", "vip");
        FragmentActivity screen = openFromMyGrid(myTab(), 1);
        // This screen has a single list with no tab fragments, so the view is found directly.
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() == 21);
        assertArrayEquals(new int[]{20, 1}, scrollToEnd(rows));
        // The view holder exists only once the scroll has laid that row out.
        waitFor(() -> rows.findViewHolderForAdapterPosition(20) != null);
        rows.findViewHolderForAdapterPosition(20).itemView.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(HetongActvity.class.getName(), detail.getComponent().getClassName());
        // Position 20 must open the 21st contract in the query's order.
        assertEquals(contracts.getJSONObject(20).getString("id"), detail.getStringExtra("id"));
    }

    @Test
    public void videoConsultationsListTheEntrustsInProgressOnOpening() throws Exception {
        User user = member();
        submit(user, 5, "video", "vip");
        // Built directly rather than from the grid, to check the list it shows when first opened.
        FragmentActivity screen = Robolectric.buildActivity(MyshipinActivity.class).setup().get();
        assertTrue(screen.getSupportFragmentManager().getFragments().get(0) instanceof ShipinFragment);
        RecyclerView rows = list(screen, 0);
        waitFor(() -> shown(rows, R.id.tv_content).size() == 1);
        assertEquals(row(5, "video"), shown(rows, R.id.tv_content).get(0).split("\n")[0]);
    }

    @Test
    public void customContractsInProgressAndDonePageOnScroll() throws Exception {
        User user = member();
        for (int i = 0; i < 21; i++) submit(user, 1, "c" + i, "vip");
        for (int tab = 0; tab < 2; tab++) {
            // For the done tab all 21 records are finished first, so both tabs hold 21 rows.
            if (tab == 1) {
                JSONArray open = post("/usage/myCustomContract?status=0&pageSize=21", user.token).getJSONArray("data");
                for (int i = 0; i < 21; i++) post("/usage/finishCustomContract", user.token, "id", open.getJSONObject(i).getString("id"));
            }
            // A new main screen is built on each pass so the list loads fresh data from the
            // server.
            RecyclerView rows = list(openFromMyGrid(myTab(), 2), tab);
            waitFor(() -> rows.getAdapter().getItemCount() == 21);
            assertArrayEquals(new int[]{20, 1}, scrollToEnd(rows));
            waitFor(() -> rows.findViewHolderForAdapterPosition(20) != null);
            // The last position shows c0, the first record submitted, so the list runs newest
            // first.
            assertEquals("合同内容：c0", ((TextView) rows.findViewHolderForAdapterPosition(20).itemView.findViewById(R.id.tv_content)).getText().toString());
        }
    }
}
