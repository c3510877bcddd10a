/*
 * Hosts two list tabs, AnjianFragment1 and AnjianFragment2, under a title bar, switched by a
 * ViewPager linked to a TabLayout. Both fragments are created once in initView and handed to the
 * pager adapter in list order.
 */
package com.xh.fabaowang.ui.my.falvguwen;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.xh.baselibrary.adapter.ViewPagerAdapter;
import com.xh.baselibrary.ui.BaseFragment;
import com.xh.fabaowang.R;
import com.xh.fabaowang.base.BaseActivity;

import java.util.ArrayList;

public class MyAnjianweituoActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPage;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Order of insertion fixes tab order: index 0 is the first tab.
     */
    private ArrayList<BaseFragment> fragmentList = new ArrayList<>();

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_fawuzixun;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitile("我的案件委托");
        tabLayout = v.getView(R.id.tabLayout);
        viewPage = v.getView(R.id.viewpager);

        initView();
    }

    private void initView() {

        fragmentList.add(AnjianFragment1.newInstance("正在委托"));

        fragmentList.add(AnjianFragment2.newInstance("已完成"));

        // Linking before the adapter is set works because the TabLayout builds its tabs when the
        // pager's adapter arrives.
        tabLayout.setupWithViewPager(viewPage);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild them or refetch their data.
        v.getViewPager(R.id.viewpager).setOffscreenPageLimit(2);
        v.getViewPager(R.id.viewpager).setAdapter(viewPagerAdapter);
    }
}
