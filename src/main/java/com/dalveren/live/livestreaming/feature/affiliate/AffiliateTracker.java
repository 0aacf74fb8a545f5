/*
 * Reports one tap on a product shown in a room as a "click" tracking event. The payload carries
 * the current streaming id, the item and shop ids, the track data and the two flags, and it goes
 * to TrackingReporter along with the page type, section and target type.
 */
package com.dalveren.live.livestreaming.feature.affiliate;

import android.content.Context;

import com.dalveren.live.livestreaming.feature.tracking.TrackingReporter;
import com.dalveren.live.livestreaming.util.LiveContextHolder;
import com.google.gson.JsonObject;

/** Tracks the taps on a product the room shows, with its affiliate data. */
public final class AffiliateTracker {
    /**
     * Private so the class only offers its static method and is never instantiated.
     */
    private AffiliateTracker() {
    }

    public static void trackClick(Context context, String pageType, String pageSection, String targetType,
                                  String trackData, long itemId, long shopId, boolean isDigitalProduct,
                                  boolean fromPanel) {
        JsonObject data = new JsonObject();
        // Read from the holder at the moment of the tap, so the event carries the streaming id
        // current then.
        data.addProperty("ctx_streaming_id", LiveContextHolder.getInstance().streamingId);
        data.addProperty("itemid", itemId);
        data.addProperty("shopid", shopId);
        // A null trackData is sent as "", so the track_data field is always present as a string.
        data.addProperty("track_data", trackData == null ? "" : trackData);
        data.addProperty("is_digital_product", isDigitalProduct);
        data.addProperty("from_panel", fromPanel);
        TrackingReporter.trackEvent(context, "click", pageType, pageSection, targetType, data);
    }
}
