package com.dalveren.sz.mediasdk.ui.uti;

import com.dalveren.sz.mediasdk.media.SSZLocalMedia;

/**
 * Whether a chosen media is too large to edit as it is: an image or a video whose short side is over
 * 1080 pixels is edited from its compressed copy.
 */
public final class MediaCheckUtils {
    private static final int MAX_SHORT_SIDE = 1080;

    private MediaCheckUtils() {
    }

    public static boolean shouldCompressImage(SSZLocalMedia media) {
        return media != null && media.getPictureType().startsWith("image") && isOverSize(media);
    }

    public static boolean shouldCompressVideo(SSZLocalMedia media) {
        return media != null && media.getPictureType().startsWith("video") && isOverSize(media);
    }

    private static boolean isOverSize(SSZLocalMedia media) {
        return Math.min(media.getWidth(), media.getHeight()) > MAX_SHORT_SIDE;
    }
}
