/*
 * Shows one LvshiData passed in as the lvshi extra: a header with the avatar, name, city and
 * years, a two-column grid of strengthsList, and two tab pages built from GongxianglvshiFragment1.
 * The first page shows introduction and the second shows a fixed text.
 */
package com.xh.fabaowang.ui.use;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.xh.baselibrary.adapter.ViewPagerAdapter;
import com.xh.baselibrary.ui.BaseFragment;
import com.xh.fabaowang.R;
import com.xh.fabaowang.adapter.ShanchangLingyuAdapter;
import com.xh.fabaowang.base.BaseActivity;
import com.xh.fabaowang.bean.LvshiData;

import java.util.ArrayList;

public class GongxiangLvshixiangqingActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPage;
    private ViewPagerAdapter viewPagerAdapter;
    private LvshiData lvshiData;
    private GongxianglvshiFragment1 fragment1, fragment2;
    //定义数据对象
    private ArrayList<BaseFragment> fragmentList = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitile("律师介绍");
        // The extra is required, because every later step reads lvshiData without a null check.
        lvshiData = (LvshiData) getIntent().getSerializableExtra("lvshi");
        //1、初始化布局
        tabLayout = v.getView(R.id.tabLayout);
        viewPage = v.getView(R.id.viewpager);

        initView();
        updateUI();
    }

    private void updateUI() {
        Glide.with(this).load(lvshiData.avatar).into(v.getImageView(R.id.img_head));
        v.setText(R.id.tv_name, lvshiData.nickname);
        v.setText(R.id.tv_diqu, lvshiData.cityName);
        v.setText(R.id.tv_seniority, lvshiData.seniority + "年");

        ShanchangLingyuAdapter shanchangLingyuAdapter = new ShanchangLingyuAdapter(lvshiData.strengthsList);
        RecyclerView recyclerView = v.getView(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this
                , 2));
        recyclerView.setAdapter(shanchangLingyuAdapter);
    }

    private void initView() {
        // Text is stored on each fragment before it is attached, and the fragment shows it only
        // when its own init runs.
        fragment1 = GongxianglvshiFragment1.newInstance("个人介绍");
        fragment2 = GongxianglvshiFragment1.newInstance("案例介绍");
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragment1.setText(lvshiData.introduction);
        fragment2.setText("无");
        //配置TabLayout
        //1、跟ViewPager关联起来
        tabLayout.setupWithViewPager(viewPage);
        //5、设置适配器
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);

        // A limit of 2 keeps both pages alive once they are created, so switching tabs rebuilds
        // neither.
        v.getViewPager(R.id.viewpager).setOffscreenPageLimit(2);
        // setupWithViewPager ran before this adapter existed; by default TabLayout follows adapter
        // changes on the pager, so the tabs are built when the adapter is set here.
        v.getViewPager(R.id.viewpager).setAdapter(viewPagerAdapter);

    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_gongxianglvshixiangqing;
    }
}
