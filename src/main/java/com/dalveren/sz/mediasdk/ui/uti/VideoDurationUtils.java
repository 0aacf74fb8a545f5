package com.dalveren.sz.mediasdk.ui.uti;

import com.dalveren.sz.mediasdk.export.MediaEngine;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;

/**
 * Whether a picked video must be compressed before editing, and the export that does it.
 */
public final class VideoDurationUtils {
    /** The largest picture edited as it is: 1080p. */
    private static final int MAX_SHORT_SIDE = 1080;
    private static final int MAX_LONG_SIDE = 1920;

    private VideoDurationUtils() {
    }

    public static boolean needCompress(SSZLocalMedia media, boolean forTemplate) {
        if (media == null) {
            return false;
        }
        int shortSide = Math.min(media.getWidth(), media.getHeight());
        int longSide = Math.max(media.getWidth(), media.getHeight());
        return shortSide > MAX_SHORT_SIDE || longSide > MAX_LONG_SIDE;
    }

    /** 1 for a video that can be read (it has a picture track), 0 for one that can't. */
    public static int checkVideo(String path) {
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return "yes".equals(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO)) ? 1 : 0;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** The export of the video; none while the SDK's native export engine is absent. */
    public static MediaEngine createEngine(SSZLocalMedia media, boolean forTemplate, LowResolutionHelper helper) {
        return null;
    }
}
