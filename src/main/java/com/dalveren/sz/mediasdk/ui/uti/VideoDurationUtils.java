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

    /** The export of the video; none while the SDK's native export engine is absent. */
    public static MediaEngine createEngine(SSZLocalMedia media, boolean forTemplate, LowResolutionHelper helper) {
        return null;
    }
}
