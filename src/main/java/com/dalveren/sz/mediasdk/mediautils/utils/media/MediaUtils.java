package com.dalveren.sz.mediasdk.mediautils.utils.media;

import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import com.dalveren.sz.mediasdk.mediautils.bean.media.SSZMediaExtractor;

/**
 * Reads facts of media files.
 */
public final class MediaUtils {
    private MediaUtils() {
    }

    /** The index of the extractor's first video track; -1 when it has none. */
    public static int findVideoTrackIndex(SSZMediaExtractor extractor) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("video/")) {
                return i;
            }
        }
        return -1;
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
