package com.dalveren.sz.mediasdk.beauty;

import com.dalveren.sz.mediasdk.external.SSZMediaTrackEventEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Builds the media pages' impression events.
 */
public final class TrackEventHelper {
    private TrackEventHelper() {
    }

    /**
     * Adds viewedObject to viewedObjects, puts target under key in params and gives a new event
     * for the caller to name.
     */
    public static SSZMediaTrackEventEntity buildViewedEntity(JsonArray viewedObjects, JsonObject viewedObject,
                                                             JsonObject params, String key, JsonArray target) {
        viewedObjects.add(viewedObject);
        params.add(key, target);
        return new SSZMediaTrackEventEntity();
    }
}
