/*
 * Classifies a MIME type by its prefix and reads a video's width, height and rotation from its
 * metadata, turning any missing or unreadable value into 0.
 */
package com.dalveren.sz.mediasdk.media;

/** The kind of a media by its mime type: 1 a photo, 2 a video, 0 anything else. */
public final class MediaTypeUtils {
    private MediaTypeUtils() {
    }

    public static int getMediaType(String pictureType) {
        if (pictureType == null) {
            return 0;
        }
        // Prefix only and case-sensitive: "image/png" gives 1, "video/mp4" 2, "audio/mpeg" or
        // "Image/png" 0.
        if (pictureType.startsWith("image")) {
            return 1;
        }
        return pictureType.startsWith("video") ? 2 : 0;
    }

    public static int getPictureKind(String pictureType) {
        return getMediaType(pictureType);
    }

    /** A video file's size and rotation as its metadata give them (0 where they can't be read). */
    public static final class VideoInfo {
        public int width;
        public int height;
        public int rotation;
    }

    public static VideoInfo getVideoInfo(String path) {
        VideoInfo info = new VideoInfo();
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            // A RuntimeException here or below leaves the fields not yet set at 0; those already
            // read are kept.
            retriever.setDataSource(path);
            info.width = parse(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.height = parse(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.rotation = parse(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (RuntimeException ignored) {
        } finally {
            try {
                // Runs on success and failure alike; an exception from release is dropped so the
                // info is still returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return info;
    }

    private static int parse(String value) {
        try {
            // Null or a non-integer such as "90.0" gives 0.
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
