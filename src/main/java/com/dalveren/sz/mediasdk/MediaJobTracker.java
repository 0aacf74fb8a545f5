package com.dalveren.sz.mediasdk;

import com.dalveren.sz.mediasdk.util.track.TrackReporter;
import com.google.gson.JsonObject;

/**
 * Follows a media job's edit page through its life: when it is shown and when it is left, each told to
 * the job's host callbacks.
 */
public final class MediaJobTracker {
    private static final MediaJobTracker INSTANCE = new MediaJobTracker();

    public static MediaJobTracker getInstance() {
        return INSTANCE;
    }

    public void onEditPageShown(String jobId) {
        TrackReporter.getInstance().report(jobId, "edit_page_shown", new JsonObject());
    }

    public void onEditPageFinished(String jobId) {
        TrackReporter.getInstance().report(jobId, "edit_page_finished", new JsonObject());
    }
}
