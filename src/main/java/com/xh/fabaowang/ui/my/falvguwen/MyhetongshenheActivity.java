/*
 * Sets up a two-tab pager for this screen. Each tab is a fragment that loads its own list by
 * status. init reads the tab bar and pager from the layout before initView builds the pages,
 * because initView uses both fields.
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

public class MyhetongshenheActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPage;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Page order here is tab order. Index 0 is ShenheFragment1, which queries status 0, and index
     * 1 is ShenheFragment2, which queries status 1.
     */
    private ArrayList<BaseFragment> fragmentList = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitile("合同审核");
        tabLayout=v.getView(R.id.tabLayout);
        viewPage=v.getView(R.id.viewpager);
        initView();
    }



    private void initView() {
        fragmentList.add(ShenheFragment1.newInstance("正在处理"));
        fragmentList.add(ShenheFragment2.newInstance("已完成"));
        // The tab bar is linked before any adapter exists. TabLayout listens for the pager's
        // adapter being set and builds its tabs at that point.
        tabLayout.setupWithViewPager(viewPage);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        // With only two pages, a limit of 2 keeps both fragments attached while the other one is
        // on screen.
        v.getViewPager(R.id.viewpager).setOffscreenPageLimit(2);
        v.getViewPager(R.id.viewpager).setAdapter(viewPagerAdapter);

    }


    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_mydingzhi;
    }
}
