/*
 * Hosts two list tabs, DingzhiFragment1 and DingzhiFragment2, paged by a ViewPager whose tabs come
 * from a linked TabLayout. The fragment list is filled once in initView and its order gives the
 * tab order.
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

/**
 * Uses the activity_mydingzhi layout, which MyLvshihanActivity also uses.
 */
public class MyDingzhiActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPage;
    private ViewPagerAdapter viewPagerAdapter;
    private ArrayList<BaseFragment> fragmentList = new ArrayList<>();

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_mydingzhi;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitile("合同定制");
        tabLayout = v.getView(R.id.tabLayout);
        viewPage = v.getView(R.id.viewpager);

        initView();
    }

    private void initView() {

        fragmentList.add(DingzhiFragment1.newInstance("正在处理"));

        fragmentList.add(DingzhiFragment2.newInstance("已完成"));

        // The TabLayout is linked first and fills its tabs once the adapter is set below.
        tabLayout.setupWithViewPager(viewPage);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        // A limit of 2 covers both pages, so neither tab's fragment is destroyed on switching.
        v.getViewPager(R.id.viewpager).setOffscreenPageLimit(2);
        v.getViewPager(R.id.viewpager).setAdapter(viewPagerAdapter);
    }

}
