/*
 * Holds the reporter and four report arguments fixed at construction, so the report can be
 * prepared now and sent later.
 */
package com.dalveren.sz.mediasdk.util.track;

/** Sends the magic-clear event of a job's page. */
public class TrackSendTask {
    private final TrackReporter reporter;
    private final int businessType;
    private final String jobId;
    private final String pageName;
    private final String prePage;

    public TrackSendTask(TrackReporter reporter, int businessType, String jobId, String pageName, String prePage) {
        this.reporter = reporter;
        this.businessType = businessType;
        this.jobId = jobId;
        this.pageName = pageName;
        this.prePage = prePage;
    }

    /**
     * Each call reports again with identical values; nothing marks the task as done.
     */
    public void execute() {
        reporter.reportMagicClear(businessType, jobId, pageName, prePage);
    }
}
