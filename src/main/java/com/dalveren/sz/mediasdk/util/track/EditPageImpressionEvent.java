/*
 * Keeps the fields of one edit-page impression, set once in the constructor, and sends them as a
 * single "edit_page_impression" event under the job id each time report is called.
 */
package com.dalveren.sz.mediasdk.util.track;

import com.google.gson.JsonObject;

/** An edit page of the job was shown, entered from trackSource. */
public final class EditPageImpressionEvent {
    private final TrackReporter reporter;
    private final int sourceType;
    private final String trackSource;
    private final String page;
    private final String pageTag;
    private final String jobId;
    private final String mediaType;

    public EditPageImpressionEvent(TrackReporter reporter, int sourceType, String trackSource, String page,
                                   String pageTag, String jobId, String mediaType) {
        this.reporter = reporter;
        this.sourceType = sourceType;
        this.trackSource = trackSource;
        this.page = page;
        this.pageTag = pageTag;
        this.jobId = jobId;
        this.mediaType = mediaType;
    }

    /**
     * Builds a new object on each call, so two calls send two identical events. The job id is the
     * reporter's argument, not a param.
     */
    public void report() {
        JsonObject params = new JsonObject();
        // source_type and from_source together say where the page was entered from.
        params.addProperty("source_type", sourceType);
        params.addProperty("from_source", trackSource);
        params.addProperty("page", page);
        params.addProperty("page_tag", pageTag);
        params.addProperty("media_type", mediaType);
        // The job id is passed to the reporter rather than written into params.
        reporter.report(jobId, "edit_page_impression", params);
    }
}
