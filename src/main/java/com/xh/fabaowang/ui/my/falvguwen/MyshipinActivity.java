/*
 * Sets up a two-tab pager whose pages are both ShipinFragment instances, differing only in the
 * title string each is given. The tab bar and pager are read in init before initView uses them to
 * build and attach the pages.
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

public class MyshipinActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPage;
    private ViewPagerAdapter viewPagerAdapter;
    private ArrayList<BaseFragment> fragmentList = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitile("我的视频咨询");
        tabLayout=v.getView(R.id.tabLayout);
        viewPage=v.getView(R.id.viewpager);
        initView();
    }

    private void initView() {
        // Both pages are built the same way, and ShipinFragment hard-codes its filter, so the two
        // tabs send identical requests.
        fragmentList.add(ShipinFragment.newInstance("视频1"));
        fragmentList.add(ShipinFragment.newInstance("视频2"));
        // Linked before the adapter is set; TabLayout adds its tabs once the pager reports that it
        // has an adapter.
        tabLayout.setupWithViewPager(viewPage);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        // With two pages, this limit keeps both fragments attached when the user swipes between
        // them.
        v.getViewPager(R.id.viewpager).setOffscreenPageLimit(2);
        v.getViewPager(R.id.viewpager).setAdapter(viewPagerAdapter);
    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_fawuzixun;
    }
}
