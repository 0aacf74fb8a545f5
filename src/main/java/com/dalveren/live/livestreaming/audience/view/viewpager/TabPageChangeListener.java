/*
 * On each tab change, records the selected tab, marks the feed shown only on tab 0, and marks the
 * full-screen cube pager showing only on tab 1.
 */
package com.dalveren.live.livestreaming.audience.view.viewpager;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

/** The full-screen room's tab changes: the feed (tab 0) or the cube pager (tab 1) shows. */
public class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final DoubleColumnFeedContainer container;
    public final Context context;

    public TabPageChangeListener(DoubleColumnFeedContainer container, Context context) {
        this.container = container;
        this.context = context;
    }

    @Override
    public void onPageSelected(int position) {
        container.selectedTab = position;
        container.feedState.shown = position == 0;
        // The full-screen cube pager can be null, and then only the tab and the feed state change.
        if (container.fullScreenCubePager != null) {
            container.fullScreenCubePager.setShowing(position == 1);
        }
    }
}
