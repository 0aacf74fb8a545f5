/*
 * Sends one click event for the product bag, tagged with the room's streaming id and whether the
 * bag holds an item.
 */
package com.dalveren.live.livestreaming.feature.product.track;

import android.content.Context;

import com.google.gson.JsonObject;
import com.dalveren.live.livestreaming.feature.tracking.TrackingHelper;
import com.dalveren.live.livestreaming.util.LiveContextHolder;

/** The product bag's taps. */
public final class ProductTracker {
    private ProductTracker() {
    }

    public static void trackItemBagClick(Context context, boolean preview, boolean hasItem) {
        JsonObject data = new JsonObject();
        data.addProperty("ctx_streaming_id", LiveContextHolder.getInstance().streamingId);
        data.addProperty("has_item", hasItem);
        // The page is the preview page when preview is true, else the streaming room page, and the
        // target is item_basket.
        TrackingHelper.trackEvent(context, "click", preview ? "streamer_streaming_preview" : "streamer_streaming_room",
                "", "item_basket", data);
    }
}
