/*
 * Hands ViewPager2 fragments the caller has already made. createFragment returns the list's own
 * instance for a position rather than building one, and the page count is the list's size.
 */
package com.dalveren.sz.mediasdk.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/** The take page's pages (camera, album) for ViewPager2. */
public class MediaFragmentStateAdapter extends FragmentStateAdapter {
    private final List<Fragment> fragments;

    public MediaFragmentStateAdapter(List<Fragment> fragments, FragmentActivity activity) {
        super(activity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
