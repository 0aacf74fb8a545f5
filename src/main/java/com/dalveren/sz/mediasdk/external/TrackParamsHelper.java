package com.dalveren.sz.mediasdk.external;

import com.google.gson.JsonObject;

/**
 * The fields every music library event starts with.
 */
public final class TrackParamsHelper {
    private TrackParamsHelper() {
    }

    public static JsonObject createParams(MediaBiTracker tracker, String jobId) {
        JsonObject params = new JsonObject();
        tracker.addCommonParams(params, jobId);
        return params;
    }
}
