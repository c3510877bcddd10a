/*
 * Shows four dispute-resolution fragments in a tabbed ViewPager. initView creates the fragments in
 * a fixed order, links the TabLayout to the pager, and then installs the adapter.
 */
package com.xh.fabaowang.ui.home;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.xh.baselibrary.adapter.ViewPagerAdapter;
import com.xh.baselibrary.ui.BaseFragment;
import com.xh.fabaowang.R;
import com.xh.fabaowang.base.BaseActivity;

import java.util.ArrayList;

public class JiufenActivity extends BaseActivity {


    private TabLayout tabLayout;
    private ViewPager viewPage;

    private ViewPagerAdapter viewPagerAdapter;
    private ArrayList<BaseFragment> fragmentList = new ArrayList<BaseFragment>();

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitile("解纠方式");
        tabLayout = v.getView(R.id.tabLayout);
        viewPage = v.getView(R.id.viewpager);

        initView();
    }

    private void initView() {
        fragmentList.add(XieshangFragment.newInstance("协商"));
        fragmentList.add(TiaojieFragment.newInstance("调解"));
        fragmentList.add(ZhongcaiFragment.newInstance("仲裁"));
        fragmentList.add(SusongFragment.newInstance("诉讼"));

        // Linking the tabs before the adapter is set still works, because a TabLayout set up with
        // a pager follows that pager's adapter changes.
        tabLayout.setupWithViewPager(viewPage);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        // A limit of 4 is more than the three neighbours any page can have, so all four fragments
        // stay alive while the user switches tabs.
        v.getViewPager(R.id.viewpager).setOffscreenPageLimit(4);
        v.getViewPager(R.id.viewpager).setAdapter(viewPagerAdapter);
    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_jiufen;
    }
}
