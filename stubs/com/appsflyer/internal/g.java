/*
 * Stand-in for an obfuscated helper that no published library holds ({@code com.appsflyer.internal.g}):
 * b builds an event's params with the media SDK's common params of the job.
 */
package com.appsflyer.internal;

import com.dalveren.sz.mediasdk.external.ExternalAnalytics;
import com.google.gson.JsonObject;

public final class g {
    private g() {
    }

    public static JsonObject b(ExternalAnalytics analytics, String jobId) {
        JsonObject params = new JsonObject();
        analytics.addCommonParams(params, jobId);
        return params;
    }
}
