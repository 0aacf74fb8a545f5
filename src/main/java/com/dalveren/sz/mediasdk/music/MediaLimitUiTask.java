/*
 * Feeds a tab pager one page per fragment from the list given at construction. Each page's title
 * is taken from the parallel titles array by the same index.
 */
package com.dalveren.sz.mediasdk.music;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The music library's pager: one tab page a fragment, under its title.
 */
public class MediaLimitUiTask extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final String[] titles;

    public MediaLimitUiTask(FragmentManager fragmentManager, List<Fragment> fragments, String[] titles) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed. Pages off
        // screen stop at the started state.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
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
        // If the titles array is shorter than the fragment list, the extra pages get a blank title
        // instead of an index error.
        return position < titles.length ? titles[position] : "";
    }
}
