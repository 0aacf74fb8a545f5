package com.dalveren.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the activities that report their lifecycle: those alive (created, not yet destroyed)
 * and the one in front (resumed, not yet paused).
 */
public final class ActivityLifecycleTracker {
    private final List<Activity> aliveActivities = new ArrayList<>();
    private Activity resumedActivity;

    public synchronized void onActivityCreated(Activity activity) {
        aliveActivities.add(activity);
    }

    public void onActivityStarted(Activity activity) {
    }

    public synchronized void onActivityResumed(Activity activity) {
        resumedActivity = activity;
    }

    public synchronized void onActivityPaused(Activity activity) {
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    public void onActivityStopped(Activity activity) {
    }

    public synchronized void onActivityDestroyed(Activity activity) {
        aliveActivities.remove(activity);
    }
}
