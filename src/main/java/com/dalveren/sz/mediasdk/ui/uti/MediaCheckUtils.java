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

    /** A video over 1080p, compressed before it is edited. */
    public static boolean needsCompress(SSZLocalMedia media) {
        return media != null && media.isVideo() && VideoDurationUtils.needCompress(media, false);
    }

    /** A media whose file is still there. */
    public static boolean isValidForExport(SSZLocalMedia media) {
        return media != null && media.getPath() != null && new java.io.File(media.getPath()).exists();
    }

    /** 1 for a video that can be read, 0 for one that can't. */
    public static int getVideoErrorCode(String path) {
        return VideoDurationUtils.checkVideo(path);
    }

    /**
     * A picture whose long side over its short side is outside the job's album bounds
     * (videoMinAspectRatio, videoMaxAspectRatio; 0 for no bound).
     */
    public static boolean checkAbnormalRatio(SSZLocalMedia media, String jobId) {
        com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig config =
                com.dalveren.sz.mediasdk.util.JobUtils.getGlobalConfig(jobId);
        if (media == null || config == null || media.getWidth() <= 0 || media.getHeight() <= 0) {
            return false;
        }
        float ratio = (float) Math.max(media.getWidth(), media.getHeight()) / Math.min(media.getWidth(), media.getHeight());
        int min = config.getAlbumConfig().getVideoMinAspectRatio();
        int max = config.getAlbumConfig().getVideoMaxAspectRatio();
        return (min > 0 && ratio < min) || (max > 0 && ratio > max);
    }

    /** A media over 1080p, which must be exported before it is edited. */
    public static boolean isHighResolution(SSZLocalMedia media) {
        return shouldCompressImage(media) || shouldCompressVideo(media);
    }

    public static boolean needTranscode(SSZLocalMedia media) {
        return needsCompress(media);
    }

    /** The export engine of the media for the task; null when none can be made. */
    public static com.dalveren.sz.mediasdk.export.MediaEngine createExportEngine(SSZLocalMedia media,
            LowResolutionHelper task, Object extra) {
        return VideoDurationUtils.createEngine(media, false, task);
    }

    public static boolean isAbnormalRatio(SSZLocalMedia media, String jobId) {
        return checkAbnormalRatio(media, jobId);
    }

    public static int checkVideoFormat(String path) {
        return getVideoErrorCode(path);
    }

    private static boolean isOverSize(SSZLocalMedia media) {
        return Math.min(media.getWidth(), media.getHeight()) > MAX_SHORT_SIDE;
    }
}
