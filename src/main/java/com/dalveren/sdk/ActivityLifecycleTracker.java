/*
 * Keeps two things under the object's lock: the activities between created and destroyed, and the
 * one between resumed and paused. The LifecycleModule callbacks feed both, and the started and
 * stopped callbacks do nothing.
 */
package com.dalveren.sdk;

import android.app.Activity;

import com.dalveren.sdk.modules.ui.lifecycle.LifecycleModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the activities that report their lifecycle: those alive (created, not yet destroyed)
 * and the one in front (resumed, not yet paused).
 */
public final class ActivityLifecycleTracker implements LifecycleModule {
    private final List<Activity> aliveActivities = new ArrayList<>();
    private Activity resumedActivity;

    @Override
    public synchronized void onActivityCreated(Activity activity) {
        aliveActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        resumedActivity = activity;
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        // The field is cleared only if the paused activity is still the one recorded. A late pause
        // of an older activity, after another has resumed, leaves the newer one in place.
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        aliveActivities.remove(activity);
    }
}
