package com.dalveren.sz.mediasdk;

import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;

/**
 * Follows a media job's edit page through its life: when it is shown and when it is left.
 */
public final class MediaJobTracker {
    private static final MediaJobTracker INSTANCE = new MediaJobTracker();

    public static MediaJobTracker getInstance() {
        return INSTANCE;
    }

    public void onEditPageShown(String jobId) {
        Logger2.i("MediaJobTracker", "edit page shown, job " + jobId);
    }

    public void onEditPageFinished(String jobId) {
        Logger2.i("MediaJobTracker", "edit page finished, job " + jobId);
    }
}
