package com.dalveren.live.livestreaming.feature.tracking;

import android.content.Context;

import com.google.gson.JsonObject;

/** The live room's user-action events by kind, on the streaming room page. */
public final class TrackingHelper {
    private TrackingHelper() {
    }

    /** An impression of the page section's target with its data. */
    public static void reportImpression(Context context, String pageSection, String targetType, JsonObject data) {
        TrackingReporter.trackEvent(context, "impression", "streaming_room", pageSection, targetType, data);
    }
}
