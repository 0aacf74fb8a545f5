/*
 * Sends an impression on the streaming_room page through the shared reporter, passing the caller's
 * section, target and data unchanged.
 */
package com.dalveren.live.livestreaming.feature.tracking;

import android.content.Context;

import com.google.gson.JsonObject;

/** The viewers' room's impressions. */
public final class TrackingHelper2 {
    private TrackingHelper2() {
    }

    public static void trackImpression(Context context, String pageSection, String targetType, JsonObject data) {
        TrackingReporter.trackEvent(context, "impression", "streaming_room", pageSection, targetType, data);
    }
}
