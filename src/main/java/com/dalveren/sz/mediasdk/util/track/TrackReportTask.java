/*
 * Sends stitch_guide_impression for the job: execute() writes the business code and the route into
 * a new JsonObject and hands it to TrackReporter.report.
 */
package com.dalveren.sz.mediasdk.util.track;

import com.google.gson.JsonObject;

/** The stitch guide was shown on the trimmer of the job. */
public final class TrackReportTask {
    private final TrackReporter reporter;
    private final int businessCode;
    private final String route;
    private final String jobId;

    public TrackReportTask(TrackReporter reporter, int businessCode, String route, String jobId) {
        this.reporter = reporter;
        this.businessCode = businessCode;
        this.route = route;
        this.jobId = jobId;
    }

    public void execute() {
        JsonObject params = new JsonObject();
        // The code is added as a JSON number, unlike TrackReporter's params(), which turns the
        // code into a string.
        params.addProperty("business_id", businessCode);
        params.addProperty("route", route);
        reporter.report(jobId, "stitch_guide_impression", params);
    }
}
