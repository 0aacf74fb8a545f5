package com.dalveren.sz.mediasdk.mediautils.utils.album;

import android.util.Pair;

import com.dalveren.sz.mediasdk.media.SSZLocalMedia;

/** Whether a video is below 720p, with the resolution its tip names. */
public final class AlbumPreviewUtils {
    private static final int MIN_SHORT_SIDE = 720;

    private AlbumPreviewUtils() {
    }

    public static Pair<Boolean, String> checkResolution(SSZLocalMedia media) {
        boolean low = media.getWidth() > 0 && media.getHeight() > 0
                && Math.min(media.getWidth(), media.getHeight()) < MIN_SHORT_SIDE;
        return new Pair<>(low, MIN_SHORT_SIDE + "p");
    }
}
