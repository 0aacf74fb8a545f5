package com.dalveren.sz.mediasdk.mediautils.utils.media;

import android.media.MediaMetadataRetriever;

/**
 * Reads facts of media files.
 */
public final class MediaUtils {
    private MediaUtils() {
    }

    /** The length of the audio or video file in ms; 0 when it can't be read. */
    public static long getMediaDuration(String path) {
        if (path == null || path.isEmpty()) {
            return 0L;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0L : Long.parseLong(duration);
        } catch (Exception e) {
            return 0L;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
