/*
 * Pages fragments the caller has already made, in list order, through a FragmentPagerAdapter that
 * resumes only the page shown. The list is kept as handed in, so getItem and getCount follow
 * whatever it holds.
 */
package com.dalveren.sz.mediasdk.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** The take page's pages (camera, album) for the directional pager. */
public class MediaFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public MediaFragmentPagerAdapter(List<Fragment> fragments, FragmentManager manager) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
