package com.dalveren.sz.mediasdk.media;

/**
 * The album's media type of a MIME type: 2 for a video, 1 for anything else.
 */
public final class MediaTypeUtil {
    private MediaTypeUtil() {
    }

    public static int getMediaType(String pictureType) {
        return pictureType != null && pictureType.startsWith("video") ? 2 : 1;
    }
}
