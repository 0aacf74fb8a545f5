/*
 * Builds one centred TextView for each entry of the container's tabTitles; a tap moves the
 * container's tab pager to the same index, so the order of the titles must match the order of the
 * pager's pages.
 */
package com.dalveren.live.livestreaming.audience.view.viewpager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dalveren.live.livestreaming.feature.indicator.buildins.commonnavigator.CommonNavigatorAdapter;

/** The full-screen room's tab titles in its indicator; a tap selects the tab. */
public class TabNavigatorAdapter extends CommonNavigatorAdapter {
    public final DoubleColumnFeedContainer container;

    public TabNavigatorAdapter(DoubleColumnFeedContainer container) {
        this.container = container;
    }

    @Override
    public int getCount() {
        return container.tabTitles.size();
    }

    @Override
    public View getTitleView(Context context, final int index) {
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setText(container.tabTitles.get(index));
        // Each view keeps its own index, and the pager must be a TopTabsViewpager for the cast to
        // hold.
        title.setOnClickListener(v -> ((TopTabsViewpager) container.binding.tabItemViewpager).setCurrentItem(index));
        return title;
    }
}
