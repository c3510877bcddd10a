/*
 * Learning tab with three child fragments (headlines, classic cases and legal Q&A) shown as
 * swipeable pages under a TabLayout. initView creates them with their titles and puts them in a
 * ViewPagerAdapter on the child fragment manager. It then links the tabs to the pager. The
 * page-change callbacks are registered but left empty.
 */
package com.xh.fabaowang.ui;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.xh.baselibrary.adapter.ViewPagerAdapter;
import com.xh.baselibrary.ui.BaseFragment;
import com.xh.fabaowang.R;
import com.xh.fabaowang.ui.study.FalvFragment;
import com.xh.fabaowang.ui.study.JingdianFragment;
import com.xh.fabaowang.ui.study.ToutiaoFragment;

import java.util.ArrayList;

public class StudyFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private TabLayout tabLayout;
    private ViewPager viewPage;
    private ViewPagerAdapter viewPagerAdapter;
    private ToutiaoFragment toutiaoFragment;
    private JingdianFragment jingdianFragment;
    private FalvFragment falvFragment;
    /**
     * The order of this list is the page and tab order.
     */
    private ArrayList<BaseFragment> fragmentList = new ArrayList<>();

    public static StudyFragment newInstance() {
        return new StudyFragment();
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        tabLayout = v.getView(R.id.tabLayout);
        viewPage = v.getView(R.id.viewpager);
        initView();
    }
    private void initView() {

        toutiaoFragment = ToutiaoFragment.newInstance("法律头条");
        fragmentList.add(toutiaoFragment);
        jingdianFragment = JingdianFragment.newInstance("经典案例");
        fragmentList.add(jingdianFragment);
        falvFragment = FalvFragment.newInstance("法律释疑");
        fragmentList.add(falvFragment);

        // The tabs are linked before the adapter is set; the TabLayout follows the pager's adapter
        // and builds its tabs once setAdapter runs below.
        tabLayout.setupWithViewPager(viewPage);

        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList);
        // A limit of 3 covers the two other pages, so all three stay created after they first
        // load.
        v.getViewPager(R.id.viewpager).setOffscreenPageLimit(3);
        v.getViewPager(R.id.viewpager).setAdapter(viewPagerAdapter);
        v.getViewPager(R.id.viewpager).addOnPageChangeListener(this);
    }

    @Override
    protected int onCreateLayout() {
        return R.layout.framgnet_study;
    }
}
