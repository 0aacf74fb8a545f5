package com.dalveren.sz.mediasdk.util.track;

/**
 * Marks the start of a page's impression; the report task that follows sends it.
 */
public class PageImpressionTask implements Runnable {
    private final TrackReporter reporter;

    public PageImpressionTask(TrackReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
    }
}
