/*
 * Builds a tool_bar_impression event from values fixed at construction and passes it to the given
 * reporter under the job id. Each report call builds a new JsonObject, so calling it twice reports
 * twice.
 */
package com.dalveren.sz.mediasdk.util.track;

import com.google.gson.JsonObject;

/** The take page's tool column was seen after a scroll: whether folded, and whether it had an extra view. */
public final class ImpressionEvent {
    private final TrackReporter reporter;
    private final int businessCode;
    private final String trackingId;
    private final String jobId;
    private final String triggerMode;
    private final boolean hasExtraView;

    public ImpressionEvent(TrackReporter reporter, int businessCode, String trackingId, String jobId, String triggerMode,
            boolean hasExtraView) {
        this.reporter = reporter;
        this.businessCode = businessCode;
        this.trackingId = trackingId;
        this.jobId = jobId;
        this.triggerMode = triggerMode;
        this.hasExtraView = hasExtraView;
    }

    public void report() {
        JsonObject params = new JsonObject();
        // The business code goes in as a JSON number here, while LibraryEnterEvent writes the same
        // key as text.
        params.addProperty("business_id", businessCode);
        params.addProperty("tracking_id", trackingId);
        params.addProperty("trigger_mode", triggerMode);
        params.addProperty("has_extra_view", hasExtraView);
        // The job id is not among the params; the reporter gets it as its own argument.
        reporter.report(jobId, "tool_bar_impression", params);
    }
}
