/*
 * Sends the streamer room's impression and click events through the shared reporter. The WithExtra
 * variants first copy the extra fields into the data and then go through the plain methods, so all
 * four methods end in the same reporter call.
 */
package com.dalveren.live.livestreaming.feature.tracking;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** The events of the streamer's room: impressions and clicks on page {@code streamer_streaming_room}. */
public final class StreamTrackingReporter {
    public static final String PAGE = "streamer_streaming_room";

    private StreamTrackingReporter() {
    }

    public static void trackImpression(Context context, String pageSection, String targetType, JsonObject data) {
        TrackingReporter.trackEvent(context, "impression", PAGE, pageSection, targetType, data);
    }

    public static void trackClick(Context context, String pageSection, String targetType, JsonObject data) {
        TrackingReporter.trackEvent(context, "click", PAGE, pageSection, targetType, data);
    }

    /** The event with the page's extra fields added to its data. */
    public static void trackImpressionWithExtra(Context context, String pageSection, String targetType, JsonObject data,
                                                JsonObject extra) {
        trackImpression(context, pageSection, targetType, withExtra(data, extra));
    }

    public static void trackClickWithExtra(Context context, String pageSection, String targetType, JsonObject data,
                                           JsonObject extra) {
        trackClick(context, pageSection, targetType, withExtra(data, extra));
    }

    /**
     * Changes and returns the caller's own data object, not a copy. A key present in both takes
     * the extra value, because JsonObject.add replaces it: data {a:1} with extra {a:2,b:3} becomes
     * {a:2,b:3}. A null extra leaves the data as it is.
     */
    private static JsonObject withExtra(JsonObject data, JsonObject extra) {
        if (extra != null) {
            for (Map.Entry<String, JsonElement> entry : extra.entrySet()) {
                data.add(entry.getKey(), entry.getValue());
            }
        }
        return data;
    }
}
