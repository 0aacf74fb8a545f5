/*
 * Thin wrappers that fix the page to the preview page and the operation to impression or click,
 * and pass the section, the target and the data to the shared reporter unchanged.
 */
package com.dalveren.live.livestreaming.feature.tracking;

import android.content.Context;

import com.google.gson.JsonObject;

/** The events of the streamer's preview (mode 17): impressions and clicks on page {@code streamer_streaming_preview}. */
public final class ModeTrackingReporter {
    public static final String PAGE = "streamer_streaming_preview";

    private ModeTrackingReporter() {
    }

    public static void trackImpression(Context context, String pageSection, String targetType, JsonObject data) {
        TrackingReporter.trackEvent(context, "impression", PAGE, pageSection, targetType, data);
    }

    public static void trackClick(Context context, String pageSection, String targetType, JsonObject data) {
        TrackingReporter.trackEvent(context, "click", PAGE, pageSection, targetType, data);
    }
}
