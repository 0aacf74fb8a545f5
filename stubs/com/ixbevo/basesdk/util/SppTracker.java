package com.ixbevo.basesdk.util;

import android.util.Log;

/**
 * Stand-in for the payment SDK's event tracker (no registry serves it): logs each event with its
 * data.
 */
public class SppTracker {

    public static void track(String event) {
        track(event, null);
    }

    public static void track(String event, Object data) {
        Log.d("SppTracker", event + (data == null ? "" : " " + data));
    }
}
