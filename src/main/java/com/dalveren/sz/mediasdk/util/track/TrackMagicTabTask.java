/*
 * Holds the fields of one magic tab click and, on execute(), hands them to
 * TrackReporter.reportMagicTabClick, which builds the magic_tab_click event with the tab's place
 * under location. The task builds no JSON itself.
 */
package com.dalveren.sz.mediasdk.util.track;

/** Sends the click on a magic effect tab. */
public class TrackMagicTabTask {
    private final TrackReporter reporter;
    private final int businessType;
    private final String page;
    private final String prePage;
    private final String jobId;
    private final String tabId;
    private final String tabName;
    private final int position;

    public TrackMagicTabTask(TrackReporter reporter, int businessType, String page, String prePage, String jobId,
                             String tabId, String tabName, int position) {
        this.reporter = reporter;
        this.businessType = businessType;
        this.page = page;
        this.prePage = prePage;
        this.jobId = jobId;
        this.tabId = tabId;
        this.tabName = tabName;
        this.position = position;
    }

    public void execute() {
        // The argument order must match reportMagicTabClick's: code, page, previous page, job, tab
        // id, tab name, position.
        reporter.reportMagicTabClick(businessType, page, prePage, jobId, tabId, tabName, position);
    }
}
