package com.dalveren.sz.mediasdk.mediautils.utils;

import android.media.MediaMetadataRetriever;

/**
 * Helpers of the media selection tasks.
 */
public final class MediaSelectUiTask {

    private MediaSelectUiTask() {
    }

    /** Releases the retriever, ignoring a failure to release. */
    public static void releaseQuietly(MediaMetadataRetriever retriever) {
        if (retriever == null) {
            return;
        }
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }
}
