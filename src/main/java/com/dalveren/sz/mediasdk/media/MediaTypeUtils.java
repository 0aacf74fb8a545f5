package com.dalveren.sz.mediasdk.media;

/** The kind of a media by its mime type: 1 a photo, 2 a video, 0 anything else. */
public final class MediaTypeUtils {
    private MediaTypeUtils() {
    }

    public static int getMediaType(String pictureType) {
        if (pictureType == null) {
            return 0;
        }
        if (pictureType.startsWith("image")) {
            return 1;
        }
        return pictureType.startsWith("video") ? 2 : 0;
    }

    public static int getPictureKind(String pictureType) {
        return getMediaType(pictureType);
    }
}
