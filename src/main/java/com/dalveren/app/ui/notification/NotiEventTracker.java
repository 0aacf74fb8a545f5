package com.dalveren.app.ui.notification;

import com.dalveren.app.util.tracker.TrackerManager;
import com.google.gson.JsonObject;

import javax.inject.Inject;

/**
 * Tracks the notification screens' events, with their parameters, through the app's tracker.
 */
public class NotiEventTracker {
    @Inject
    public NotiEventTracker() {
    }

    public void track(String event, JsonObject params) {
        TrackerManager.logger().log("noti_event", params == null ? event : event + " " + params);
    }

    /**
     * Tracks with the arguments whose bits are set in mask left at their defaults (bit 2: no
     * parameters).
     */
    public static void trackDefault(NotiEventTracker tracker, String event, JsonObject params, int mask) {
        tracker.track(event, (mask & 2) != 0 ? null : params);
    }
}
