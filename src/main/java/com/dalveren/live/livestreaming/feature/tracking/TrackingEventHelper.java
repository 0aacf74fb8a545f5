package com.dalveren.live.livestreaming.feature.tracking;

import android.content.Context;

import com.google.gson.JsonObject;
import com.dalveren.live.livestreaming.util.LiveContextHolder;

/** The room's named events. */
public final class TrackingEventHelper {
    private TrackingEventHelper() {
    }

    private static JsonObject sessionData() {
        JsonObject data = new JsonObject();
        data.addProperty("ctx_streaming_id", LiveContextHolder.getInstance().streamingId);
        data.addProperty("streamer_id", LiveContextHolder.getInstance().streamerId);
        return data;
    }

    /** A log line of an event: its parts one after another. */
    public static String buildMessage(Object... parts) {
        StringBuilder message = new StringBuilder();
        for (Object part : parts) {
            message.append(part);
        }
        return message.toString();
    }

    /** The room went into picture-in-picture. */
    public static void trackPipEnter(Context context) {
        TrackingReporter.trackEvent(context, "action_streaming_pip_mode_enter", "streaming_room", "", "", sessionData());
    }

    /** The top tabs' search: shown ({@code impression}) or tapped. */
    public static void trackSearchEntry(Context context, boolean impression) {
        TrackingReporter.trackEvent(context, impression ? "impression" : "click", "streaming_top_tab_page", "",
            "search", sessionData());
    }
}
