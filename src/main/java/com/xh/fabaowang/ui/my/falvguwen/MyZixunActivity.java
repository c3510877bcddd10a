/*
 * Hosts two tabs, ZixunFragment and WanchengFragment, switched by a ViewPager linked to a
 * TabLayout. Both fragments are created in initView; each is stored in its own field and also
 * added to the list the pager adapter reads.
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

public class MyZixunActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPage;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Order here sets tab order; the fields below point to the same two instances.
     */
    private ArrayList<BaseFragment> fragmentList = new ArrayList<>();

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_fawuzixun;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitile("我的法务咨询");
        tabLayout = v.getView(R.id.tabLayout);
        viewPage = v.getView(R.id.viewpager);

        initView();
    }
    /**
     * Assigned in initView, which init calls, so these are null before init runs.
     */
    private ZixunFragment zixunFragment;
    private WanchengFragment wanchengFragment;
    private void initView() {

        fragmentList.add(zixunFragment =ZixunFragment.newInstance("正在申请"));

        fragmentList.add(wanchengFragment =WanchengFragment.newInstance("已完成"));

        // The tabs are filled once the adapter is set two lines below.
        tabLayout.setupWithViewPager(viewPage);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        // A limit of 2 keeps both fragments loaded, so switching tabs does not recreate them.
        v.getViewPager(R.id.viewpager).setOffscreenPageLimit(2);
        v.getViewPager(R.id.viewpager).setAdapter(viewPagerAdapter);
    }
}
