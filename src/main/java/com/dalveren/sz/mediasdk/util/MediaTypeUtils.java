package com.dalveren.sz.mediasdk.util;

/** The album's media types: 1 photos, 2 videos (any other value lists both). */
public final class MediaTypeUtils {
    private MediaTypeUtils() {
    }

    public static boolean isImage(int mediaType) {
        return mediaType == 1;
    }

    public static boolean isVideo(int mediaType) {
        return mediaType == 2;
    }
}
