/*
 * Robolectric tests that drive the home tab, the AI chat, the laws and cases lists and the dispute
 * guide against the server set up by ServerTest, and check rendered rows, started intents and
 * toasts. Small static helpers read the next started intent, fetch a list row by adapter position
 * after scrolling to it, read a TextView by id, and find a fragment inside MainActivity by class.
 * The tests combine these helpers with ServerTest's waitFor, idleFor, login and started. Each test
 * builds its own activities, and the order of clicks matters because each started intent can be
 * read only once.
 */
package com.xh.fabaowang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.google.android.material.tabs.TabLayout;
import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xh.baselibrary.adapter.ViewPagerAdapter;
import com.xh.fabaowang.adapter.FaguiAdapter;
import com.xh.fabaowang.bean.LvshiData;
import com.xh.fabaowang.ui.HomeFragment;
import com.xh.fabaowang.ui.StudyFragment;
import com.xh.fabaowang.ui.home.AiChatActivity;
import com.xh.fabaowang.ui.home.AnliActivity;
import com.xh.fabaowang.ui.home.FaguiActivity;
import com.xh.fabaowang.ui.home.JiufenActivity;
import com.xh.fabaowang.ui.login.PasswordLoginActivity;
import com.xh.fabaowang.ui.use.GongxiangLvshixiangqingActivity;
import com.xh.fabaowang.ui.use.GongxianglushiActivity;
import com.xh.fabaowang.web.WebActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeTest extends ServerTest {

    /**
     * Robolectric removes the intent from its queue of started activities when it is read, so two
     * calls never return the same intent, and the result is null when nothing is left.
     */
    static Intent startedIntent(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Reads the next started intent and asserts that it targets WebActivity with the given "title"
     * and "url" extras, in that order.
     */
    static void assertWeb(Activity activity, String title, String url) {
        Intent intent = startedIntent(activity);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(url, intent.getStringExtra("url"));
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition only returns holders that are laid out, so the list is
        // scrolled first and the 10 ms idle lets the layout pass run before the holder is read.
        list.scrollToPosition(position);
        idleFor(10);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // Scans only the fragments currently added to MainActivity's support fragment manager and
        // returns the first instance of the type, or null when none is attached.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    @Test
    public void homeShowsNoticesBannerArticlesAndLawyersAndReloadsOnPull() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = fragment(main, HomeFragment.class).getView();
        RecyclerView articles = home.findViewById(R.id.list_tuijian);
        RecyclerView lawyers = home.findViewById(R.id.list_lvshi);
        // Both lists must hold the four rows the server returns before anything is checked,
        // because the notice, banner and row assertions all depend on the first load.
        waitFor(() -> articles.getAdapter().getItemCount() == 4 && lawyers.getAdapter().getItemCount() == 4);

        VerticalTextview notices = home.findViewById(R.id.tv_vertical);
        assertEquals("法宝网合同文库新增100份合同模板", ((TextView) notices.getCurrentView()).getText().toString());
        // The ticker switches after about 3 s of test clock, so idling 3100 ms moves it from the
        // first notice to the second.
        idleFor(3100);
        assertEquals("开通VIP会员可享免费法律咨询", ((TextView) notices.getCurrentView()).getText().toString());

        Banner<?, ?> banner = home.findViewById(R.id.banner);
        // getRealCount counts the banner's data items, not the extra pages that Banner adds for
        // looping.
        assertEquals(3, banner.getRealCount());
        // ViewPager2 holds its pages in an internal RecyclerView as its first child, so the
        // current page can be fetched and clicked like a list row.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        row(pages, banner.getViewPager2().getCurrentItem()).performClick();
        assertWeb(main, "法律咨询限时优惠", "https://h5.lawapp.example/activity/1");
        // Another 3000 ms, added to the time already spent, brings the ticker to its third notice.
        idleFor(3000);
        assertEquals("共享律师服务覆盖全国主要城市", ((TextView) notices.getCurrentView()).getText().toString());

        assertEquals("阅读 407", text(row(articles, 0), R.id.tv_yuedu));
        row(articles, 0).performClick();
        assertWeb(main, "最高法发布劳动争议典型案例", "https://h5.lawapp.example/article/301");

        assertEquals("执业5年", text(row(lawyers, 1), R.id._tvnianfen));
        row(lawyers, 1).performClick();
        Intent lawyer = startedIntent(main);
        assertEquals(GongxiangLvshixiangqingActivity.class.getName(), lawyer.getComponent().getClassName());
        assertEquals("王律师", ((LvshiData) lawyer.getSerializableExtra("lvshi")).nickname);

        // Keeps the first article object from before the refresh; the wait compares identity, so
        // it ends once the refresh has replaced the data, and the count that stays at 4 shows the
        // refresh replaces the rows instead of appending to them.
        Object shown = ((BaseQuickAdapter<?, ?>) articles.getAdapter()).getItem(0);
        ((SmartRefreshLayout) home.findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor(() -> ((BaseQuickAdapter<?, ?>) articles.getAdapter()).getItem(0) != shown);
        assertEquals(4, articles.getAdapter().getItemCount());
    }

    @Test
    public void homeShortcutsOpenTheirScreensAndTheAiNeedsALogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shortcut labels sit in the same parent layout as their icons, so texts are gathered
        // from that parent.
        assertTrue(RecordsTest.texts((View) main.findViewById(R.id.img_ai).getParent()).contains("智能咨询"));
        assertTrue(RecordsTest.texts((View) main.findViewById(R.id.img_tv).getParent()).contains("法律视频"));
        // Before login the AI shortcut leads to the password login screen, while the lawyers link
        // opens without a login.
        main.findViewById(R.id.img_ai).performClick();
        assertEquals(PasswordLoginActivity.class.getName(), started(main));
        main.findViewById(R.id.tv_lock_all).performClick();
        assertEquals(GongxianglushiActivity.class.getName(), started(main));

        login();
        main.findViewById(R.id.img_ai).performClick();
        assertEquals(AiChatActivity.class.getName(), started(main));
        main.findViewById(R.id.img_tv).performClick();
        // A short idle runs the posted work before the latest toast is read.
        idleFor(10);
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.tv_lock).performClick();
        // Fragment transactions run on the main looper, so it is drained before checking that the
        // study tab is visible and that the home fragment is hidden but still attached.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment(main, StudyFragment.class).isVisible());
        assertTrue(fragment(main, HomeFragment.class).isHidden());
    }

    @Test
    public void aiChatAnswersQuestionsKeepsTheHistoryAndOpensResults() throws Exception {
        login();
        AiChatActivity chat = Robolectric.buildActivity(AiChatActivity.class).setup().get();
        RecyclerView rows = chat.findViewById(R.id.list_view);
        EditText question = chat.findViewById(R.id.edt_search);
        question.setText("纠纷");
        chat.findViewById(R.id.tv_send).performClick();
        // Sending adds two rows: the question, and an answer that holds its own nested list of
        // results.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        idleFor(10);
        assertEquals("", question.getText().toString());
        assertEquals("纠纷", text(row(rows, 0), R.id.tv_content));
        // The answer row contains a nested RecyclerView; clicking its fifth result opens
        // WebActivity with an empty title.
        RecyclerView results = row(rows, 1).findViewById(R.id.list_item);
        assertEquals(5, results.getAdapter().getItemCount());
        assertEquals("交通事故责任纠纷案", text(row(results, 4), R.id.tv_content));
        row(results, 4).performClick();
        assertWeb(chat, "", "https://h5.lawapp.example/case/205");

        question.setText("火星移民");
        // The keyboard's search action sends the question just as the send button does; a topic
        // with no matches produces a fourth row carrying the no-results text.
        question.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows.getAdapter().getItemCount() == 4);
        idleFor(10);
        assertEquals("没有找到相关内容", text(row(rows, 3), R.id.tv_content));

        // Input made only of whitespace is refused: a toast appears, no rows are added and the
        // field keeps its text.
        question.setText(" ");
        chat.findViewById(R.id.tv_send).performClick();
        waitFor(() -> "请输入您的问题".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals(" ", question.getText().toString());

        // A new chat activity shows all four rows again, including the nested five results, so the
        // history outlives the activity that created it.
        AiChatActivity again = Robolectric.buildActivity(AiChatActivity.class).setup().get();
        RecyclerView restored = again.findViewById(R.id.list_view);
        idleFor(10);
        assertEquals(4, restored.getAdapter().getItemCount());
        assertEquals(5, ((RecyclerView) row(restored, 1).findViewById(R.id.list_item)).getAdapter().getItemCount());
        assertEquals("火星移民", text(row(restored, 2), R.id.tv_content));

        // img_more toggles linear_more: the first tap shows it and the second hides it. The item
        // ids and target screens are matched by index in the two arrays.
        again.findViewById(R.id.img_more).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.linear_more).getVisibility());
        Class<?>[] screens = {FaguiActivity.class, AnliActivity.class, JiufenActivity.class};
        int[] items = {R.id.tv_sousuo, R.id.tv_anli, R.id.tv_jiufen};
        for (int i = 0; i < 3; i++) {
            again.findViewById(items[i]).performClick();
            assertEquals(screens[i].getName(), started(again));
        }
        again.findViewById(R.id.img_more).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.linear_more).getVisibility());
    }

    /** Scrolls the list to its end, where the adapter's load-more asks for the next page. */
    static void scrollToEnd(RecyclerView list) {
        // Binding the last row triggers the adapter's load-more.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleFor(10);
    }

    /** Records where rows are inserted. */
    static List<String> insertions(RecyclerView list) {
        // Each insertion is recorded as "start+count", for example "20+5" when five rows are
        // appended after the first twenty.
        List<String> inserted = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });
        return inserted;
    }

    @Test
    public void lawsAndCasesPageToTheEndAndShowTheirTotals() {
        // Both screens use FaguiAdapter with pages of 20 rows, so 25 laws take two pages and 22
        // cases take two pages.
        pages(FaguiActivity.class, 25, "共收录25份法规", "中华人民共和国民法典");
        pages(AnliActivity.class, 22, "共收录22份案例", "劳动合同解除赔偿纠纷案");
    }

    /**
     * Shared paging check: the first page holds 20 rows, scrolling to the end loads the rest, a
     * second scroll loads nothing more and sets the status to End, and pull-to-refresh brings the
     * list back to 20 rows.
     */
    private void pages(Class<? extends Activity> screen, int total, String count, String first) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        FaguiAdapter adapter = (FaguiAdapter) list.getAdapter();
        List<String> inserted = insertions(list);
        waitFor(() -> adapter.getData().size() == 20);
        assertEquals(count, text(activity.getWindow().getDecorView(), R.id.tv_count));
        assertEquals(first, text(row(list, 0), R.id.tv_name));

        scrollToEnd(list);
        waitFor(() -> adapter.getData().size() == total);
        // Exactly one insertion is expected, the second page appended at position 20, so the first
        // page is not reported as a range insertion.
        assertEquals(Arrays.asList("20+" + (total - 20)), inserted);
        // A second scroll must not add rows; the load-more module reports End once the server
        // total is reached.
        scrollToEnd(list);
        waitFor(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
        assertEquals(total, adapter.getData().size());
        assertEquals(count, text(activity.getWindow().getDecorView(), R.id.tv_count));

        // Fetching row 0 scrolls the list back to the top before the refresh starts.
        row(list, 0);
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor(() -> adapter.getData().size() == 20);
    }

    @Test
    public void disputeGuideShowsFourWaysAndEachStepsText() {
        JiufenActivity guide = Robolectric.buildActivity(JiufenActivity.class).setup().get();
        TabLayout tabs = guide.findViewById(R.id.tabLayout);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        String[] titles = {"协商", "调解", "仲裁", "诉讼"};
        // Each tab's page has numbered views img_pointN and tv_textN; the array gives how many
        // steps each tab has, for example 7 for the second tab. Tapping the last point must show
        // only its text and mark only that point with the chosen drawable.
        int[] steps = {3, 7, 6, 9};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            idleFor(10);
            assertEquals(i, pager.getCurrentItem());
            View page = ((ViewPagerAdapter) pager.getAdapter()).getItem(i).getView();
            int last = steps[i];
            page.findViewById(id("img_point" + last)).performClick();
            for (int n = 1; n <= last; n++) {
                assertEquals(n == last ? View.VISIBLE : View.GONE, page.findViewById(id("tv_text" + n)).getVisibility());
                ImageView point = page.findViewById(id("img_point" + n));
                assertEquals(n == last ? R.mipmap.point_choose : R.mipmap.point,
                        shadowOf(point.getDrawable()).getCreatedFromResId());
            }
        }
    }

    private static int id(String name) {
        // Ids are resolved by name at run time because the names are built from a number, such as
        // "tv_text" + 3; getIdentifier returns 0 when the package has no such id.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.xh.fabaowang");
    }
}
