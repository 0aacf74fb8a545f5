/*
 * A Runnable that builds a music_library_view event from its constructor values and passes it to
 * the reporter each time run executes. Posting the same instance twice reports twice.
 */
package com.dalveren.sz.mediasdk.util.track;

import com.google.gson.JsonObject;

/**
 * Tracks that the music library was opened from the page named by from (media_create or
 * media_edit).
 */
public class MusicLibraryViewTask implements Runnable {
    private final TrackReporter reporter;
    private final String jobId;
    private final String from;
    private final int indexNumber;
    private final boolean isFirst;

    public MusicLibraryViewTask(TrackReporter reporter, String jobId, String from, int indexNumber, boolean isFirst) {
        this.reporter = reporter;
        this.jobId = jobId;
        this.from = from;
        this.indexNumber = indexNumber;
        this.isFirst = isFirst;
    }

    @Override
    public void run() {
        JsonObject params = new JsonObject();
        params.addProperty("from", from);
        // The index is sent as a JSON number, and is_first as a boolean.
        params.addProperty("index_number", indexNumber);
        params.addProperty("is_first", isFirst);
        // The job id is passed as the reporter's argument, not as a param.
        reporter.report(jobId, "music_library_view", params);
    }
}
