package com.dalveren.app.ui.base;

import android.app.Activity;

import com.dalveren.app.ui.floatingbubble.AppFloatingBubbleHost;

/**
 * Tracks the activities of the app.
 */
public class ActivityTracker {
    /** The activity in front, as the app's lifecycle callbacks follow it; null when none is. */
    public Activity getActivity() {
        return AppFloatingBubbleHost.INSTANCE.getCurrentActivity();
    }

    public Activity getCurrentActivity() {
        return getActivity();
    }
}
