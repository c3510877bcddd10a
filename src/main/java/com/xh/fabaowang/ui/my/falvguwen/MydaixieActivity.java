/*
 * Hosts two list tabs, DaixieFragment1 and DaixieFragment2, switched by a ViewPager tied to a
 * TabLayout. initView builds both fragments once, in tab order, and gives them to the pager
 * adapter.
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

public class MydaixieActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPage;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Tab order follows insertion order; index 0 is the first tab.
     */
    private ArrayList<BaseFragment> fragmentList = new ArrayList<>();

    @Override
    protected int setContentLayoutId() {
        // Shares the activity_fawuzixun layout with MyZixunActivity and MyAnjianweituoActivity.
        return R.layout.activity_fawuzixun;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitile("我的代写文书");
        tabLayout = v.getView(R.id.tabLayout);
        viewPage = v.getView(R.id.viewpager);

        initView();
    }

    private void initView() {

        fragmentList.add(DaixieFragment1.newInstance("正在申请"));

        fragmentList.add(DaixieFragment2.newInstance("已完成"));

        // The link is made before the adapter exists; the TabLayout adds the tabs when the adapter
        // is set.
        tabLayout.setupWithViewPager(viewPage);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        // With two pages, a limit of 2 keeps both fragments alive across tab switches.
        v.getViewPager(R.id.viewpager).setOffscreenPageLimit(2);
        v.getViewPager(R.id.viewpager).setAdapter(viewPagerAdapter);
    }
}
