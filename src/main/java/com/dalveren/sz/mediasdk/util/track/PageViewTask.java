/*
 * A Runnable that builds a page_view event each time it runs and hands it to the reporter under
 * the job id. It carries the business id, page, route and two flags.
 */
package com.dalveren.sz.mediasdk.util.track;

import com.google.gson.JsonObject;

/**
 * Tracks that a page was viewed.
 */
public class PageViewTask implements Runnable {
    private final TrackReporter reporter;
    private final String businessId;
    private final String page;
    private final String route;
    private final String jobId;
    private final boolean isBack;
    private final boolean isFirst;

    public PageViewTask(TrackReporter reporter, String businessId, String page, String route, String jobId,
                        boolean isBack, boolean isFirst) {
        this.reporter = reporter;
        this.businessId = businessId;
        this.page = page;
        this.route = route;
        this.jobId = jobId;
        this.isBack = isBack;
        this.isFirst = isFirst;
    }

    @Override
    public void run() {
        JsonObject params = new JsonObject();
        // The business id is a String here, so it is sent as JSON text. A null value becomes JSON
        // null.
        params.addProperty("business_id", businessId);
        params.addProperty("page", page);
        // The route goes under page_id, as in PageImpressionReportTask.
        params.addProperty("page_id", route);
        params.addProperty("is_back", isBack);
        // Both flags are written as JSON booleans, whatever combination the caller passes.
        params.addProperty("is_first", isFirst);
        reporter.report(jobId, "page_view", params);
    }
}
