package com.dalveren.sz.mediasdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the media SDK's activities that are open: each is added when it is created and removed
 * when it finishes.
 */
public final class ActivityCloseHelper {
    private final List<Activity> openActivities = new ArrayList<>();

    public synchronized void onCreate(Activity activity) {
        if (!openActivities.contains(activity)) {
            openActivities.add(activity);
        }
    }

    public synchronized void onFinish(Activity activity) {
        openActivities.remove(activity);
    }

    /** Finishes every media page still open. */
    public synchronized void finishAll() {
        for (Activity activity : new ArrayList<>(openActivities)) {
            activity.finish();
        }
        openActivities.clear();
    }
}
