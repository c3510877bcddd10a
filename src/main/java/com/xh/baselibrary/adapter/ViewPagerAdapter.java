/*
 * Serves a list of fragments to a ViewPager, one page per entry in list order; count, content and
 * title all read the same list, which the adapter keeps by reference, not as a copy.
 */
package com.xh.baselibrary.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.xh.baselibrary.ui.BaseFragment;

import java.util.List;

/**
 * Pages through the fragments; each page's title is its fragment's title.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private final List<? extends BaseFragment> fragments;

    public ViewPagerAdapter(FragmentManager fm, List<? extends BaseFragment> fragments) {
        // Only the page on screen is resumed; the other pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }
}
