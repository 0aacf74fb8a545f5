/*
 * Passes the position of each newly selected library tab to the activity's tab tracking. Unselect
 * and reselect do nothing, so tapping the current tab again reports nothing.
 */
package com.dalveren.sz.mediasdk.music;

import com.google.android.material.tabs.TabLayout;

/**
 * Tracks a click on one of the music library's tabs.
 */
public class MediaSelectUiTask implements TabLayout.OnTabSelectedListener {
    private final SSZMusicChooseActivity activity;

    public MediaSelectUiTask(SSZMusicChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Positions count from zero, in tab order.
        activity.trackTabEvent(tab.getPosition(), false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
