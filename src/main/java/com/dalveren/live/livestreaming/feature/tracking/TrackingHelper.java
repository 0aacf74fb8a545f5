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

    /** An event of the page's section and target with its data. */
    public static void trackEvent(Context context, String operation, String pageType, String pageSection,
                                  String targetType, JsonObject data) {
        TrackingReporter.trackEvent(context, operation, pageType, pageSection, targetType, data);
    }

    /** A tap on an entrance of the streamer's room. */
    public static void trackEntrance(Context context, String pageSection, String targetType) {
        JsonObject data = new JsonObject();
        data.addProperty("ctx_streaming_id", com.dalveren.live.livestreaming.util.LiveContextHolder.getInstance().streamingId);
        TrackingReporter.trackEvent(context, "click", "streamer_streaming_room", pageSection, targetType, data);
    }

    /** An action of the streamer's room with its data. */
    public static void trackAction(Context context, String pageSection, String targetType, JsonObject data) {
        TrackingReporter.trackEvent(context, "action", "streamer_streaming_room", pageSection, targetType, data);
    }
}
