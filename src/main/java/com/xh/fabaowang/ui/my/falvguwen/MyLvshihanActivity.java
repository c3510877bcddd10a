/*
 * Hosts two tabs of lawyer's letters, LvshiFragment1 (status "0") and LvshiFragment2 (status "1"),
 * switched by a ViewPager tied to a TabLayout. Both fragments are built once in initView and kept
 * alive for the life of the pager.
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

public class MyLvshihanActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPage;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Fragments in tab order; index 0 is the first tab.
     */
    private ArrayList<BaseFragment> fragmentList = new ArrayList<>();

    @Override
    protected int setContentLayoutId() {
        // The same layout as MyDingzhiActivity, so it must supply the tabLayout and viewpager ids
        // read in init.
        return R.layout.activity_mydingzhi;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitile("我的律师函");
        tabLayout = v.getView(R.id.tabLayout);
        viewPage = v.getView(R.id.viewpager);

        initView();
    }

    private void initView() {

        fragmentList.add(LvshiFragment1.newInstance("正在处理"));

        fragmentList.add(LvshiFragment2.newInstance("已完成"));

        tabLayout.setupWithViewPager(viewPage);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        // Both pages stay loaded with a limit of 2, so each tab keeps its list and does not
        // refetch on return.
        v.getViewPager(R.id.viewpager).setOffscreenPageLimit(2);
        v.getViewPager(R.id.viewpager).setAdapter(viewPagerAdapter);
    }

}
