/*
 * A Runnable that builds a page_impression event from the constructor's values each time it runs
 * and passes it to the reporter under the job id.
 */
package com.dalveren.sz.mediasdk.util.track;

import com.google.gson.JsonObject;

/**
 * Tracks a page's impression.
 */
public class PageImpressionReportTask implements Runnable {
    private final TrackReporter reporter;
    private final int businessId;
    private final String page;
    private final String route;
    private final String jobId;

    public PageImpressionReportTask(TrackReporter reporter, int businessId, String page, String route, String jobId) {
        this.reporter = reporter;
        this.businessId = businessId;
        this.page = page;
        this.route = route;
        this.jobId = jobId;
    }

    @Override
    public void run() {
        JsonObject params = new JsonObject();
        // The business id is an int here and goes in as a JSON number, while PageViewTask carries
        // it as text.
        params.addProperty("business_id", businessId);
        params.addProperty("page", page);
        // The route is sent under the key page_id.
        params.addProperty("page_id", route);
        reporter.report(jobId, "page_impression", params);
    }
}
