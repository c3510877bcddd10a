/*
 * Checks the study tab of the main screen against the server's article data. The test opens the
 * second navigation item, then takes each of the three tabs in turn and finds that page's
 * two-column grid. It waits for the first page of at most 20 articles, then scrolls to the end
 * until load-more reports End. Finally it taps the last article and checks that the article opens
 * in the web screen with its title and url.
 */
package com.xh.fabaowang;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.google.android.material.tabs.TabLayout;
import com.xh.baselibrary.adapter.ViewPagerAdapter;
import com.xh.fabaowang.adapter.ToutiaoAdapter;
import com.xh.fabaowang.bean.ToutiaoData;
import com.xh.fabaowang.ui.StudyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

public class StudyTest extends ServerTest {

    @Test
    public void studyTabPagesThreeArticleGridsAndOpensAnArticle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.navigationView)).getChildAt(1).performClick();
        idleFor(10);
        StudyFragment study = HomeTest.fragment(main, StudyFragment.class);
        TabLayout tabs = study.getView().findViewById(R.id.tabLayout);
        ViewPager pager = study.getView().findViewById(R.id.viewpager);
        String[] titles = {"法律头条", "经典案例", "法律释疑"};
        // Expected article count per tab. With pages of 20, a total of 22 loads 20 rows, then one
        // insertion of 2 rows after them, recorded as "20+2".
        int[] totals = {22, 21, 21};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            idleFor(10);
            RecyclerView grid = ((ViewPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.recycler_view);
            assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            ToutiaoAdapter adapter = (ToutiaoAdapter) grid.getAdapter();
            // Taken before the wait, so any insertion the adapter makes from here on is captured.
            List<String> inserted = HomeTest.insertions(grid);
            int total = totals[i];
            // Math.min covers a tab with 20 or fewer articles, which would be complete after its
            // first page.
            waitFor(() -> adapter.getData().size() == Math.min(total, 20));
            HomeTest.scrollToEnd(grid);
            // A second page is expected only above 20 articles; the second scroll then asks again
            // and should meet the end.
            if (total > 20) {
                waitFor(() -> adapter.getData().size() == total);
                assertEquals(Arrays.asList("20+" + (total - 20)), inserted);
                HomeTest.scrollToEnd(grid);
            }
            waitFor(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
            assertEquals(total, adapter.getData().size());
            // Each article's type must equal the tab index plus 4: "4", "5" and "6" for tabs 0, 1
            // and 2.
            for (ToutiaoData article : adapter.getData()) assertEquals(String.valueOf(4 + i), article.type);

            // Index total - 1, for example 21 for the first tab's 22 articles.
            ToutiaoData last = adapter.getData().get(total - 1);
            HomeTest.row(grid, total - 1).performClick();
            HomeTest.assertWeb(main, last.title, last.url);
        }
    }
}
