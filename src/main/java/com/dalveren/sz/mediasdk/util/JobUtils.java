package com.dalveren.sz.mediasdk.util;

import com.dalveren.sz.mediasdk.util.track.TrackUtils;
import com.dalveren.sz.mediasdk.SSZMediaJob;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.config.SSZMediaEditConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaMultipleVideoConfig;
import com.dalveren.sz.mediasdk.enhance.EnhanceProcessorHolder;
import com.dalveren.sz.mediasdk.media.SSZEnhanceInfo;

/**
 * Looks up what a media job was configured with, by its id.
 */
public final class JobUtils {
    private JobUtils() {
    }

    /**
     * The business id of the job's general configuration, or "" when no such job is registered.
     */
    /** The job's business as the events' business code; 0 for an unknown job. */
    public static int getBizNo(String jobId) {
        return TrackUtils.INSTANCE.getBusinessCode(getBusinessId(jobId));
    }

    public static String getBusinessId(String jobId) {
        SSZMediaJob job = SSZMediaManager.getInstance().getJob(jobId);
        return job == null ? "" : job.getGlobalConfig().getGeneralConfig().getBusinessId();
    }

    /**
     * The job's type, as the pages compare it: its business id (e.g. "1001", the feed's posts).
     */
    public static String getJobType(String jobId) {
        return getBusinessId(jobId);
    }

    public static SSZMediaJob getJob(String jobId) {
        return SSZMediaManager.getInstance().getJob(jobId);
    }

    /** The job's business as the tracking events code it. */
    public static int getBusinessType(String jobId) {
        return com.dalveren.sz.mediasdk.util.track.TrackUtils.getBusinessType(getBusinessId(jobId));
    }

    /** The job's camera settings, or null when no such job is registered. */
    public static com.dalveren.sz.mediasdk.config.SSZMediaCameraConfig getCameraConfig(String jobId) {
        SSZMediaGlobalConfig config = getGlobalConfig(jobId);
        return config == null ? null : config.getCameraConfig();
    }

    /** The job's configuration, or null when no such job is registered. */
    public static com.dalveren.sz.mediasdk.config.SSZMediaAlbumConfig getAlbumConfig(String jobId) {
        SSZMediaGlobalConfig config = getGlobalConfig(jobId);
        return config == null ? null : config.getAlbumConfig();
    }

    public static SSZMediaGlobalConfig getGlobalConfig(String jobId) {
        SSZMediaJob job = getJob(jobId);
        return job == null ? null : job.getGlobalConfig();
    }

    /** The job's edit settings, or null when no such job is registered. */
    public static SSZMediaEditConfig getConfig(String jobId) {
        SSZMediaGlobalConfig config = getGlobalConfig(jobId);
        return config == null ? null : config.getEditConfig();
    }

    /** The post button's text of the job's edit settings; null for an unknown job. */
    public static String getPostButtonText(String jobId) {
        SSZMediaEditConfig config = getConfig(jobId);
        return config == null ? null : config.getPostButtonTxt();
    }

    /** The menu ids of the job's edit settings, its video menus first; none for an unknown job. */
    public static int[] getEditMenuIds(String jobId) {
        SSZMediaEditConfig config = getConfig(jobId);
        int[] ids = config == null ? null : config.getMenuArrays();
        return ids == null ? new int[0] : ids;
    }

    public static com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig getGeneralConfig(String jobId) {
        SSZMediaGlobalConfig config = getGlobalConfig(jobId);
        return config == null ? null : config.getGeneralConfig();
    }

    /** The job's multiple-video settings; an unknown job supports no multiple videos. */
    public static SSZMediaMultipleVideoConfig getMultipleVideoConfig(String jobId) {
        SSZMediaGlobalConfig config = getGlobalConfig(jobId);
        return config == null ? new SSZMediaMultipleVideoConfig() : config.getMultipleVideoConfig();
    }

    /** The job's features (its multiple-video settings), as the album reads them. */
    public static SSZMediaMultipleVideoConfig getBusinessFeatures(String jobId) {
        return getMultipleVideoConfig(jobId);
    }

    /** The job's multiple-video settings, under the name the preview pages read. */
    public static SSZMediaMultipleVideoConfig getFeatureConfig(String jobId) {
        return getMultipleVideoConfig(jobId);
    }

    /** Whether the job takes videos of up to 10 minutes: its camera records that long (in ms). */
    public static boolean isLongVideoEnabled(String jobId) {
        com.dalveren.sz.mediasdk.config.SSZMediaCameraConfig config = getCameraConfig(jobId);
        return config != null && config.getMaxDuration() >= 600000;
    }

    /** The menu ids the job's edit page shows for an image; none for an unknown job. */
    public static int[] getImageMenuArray(String jobId) {
        SSZMediaEditConfig config = getConfig(jobId);
        return config == null || config.getImageMenus() == null ? new int[0] : config.getImageMenus();
    }

    /** The menu ids the job's edit page shows for a video; none for an unknown job. */
    public static int[] getVideoMenuArray(String jobId) {
        SSZMediaEditConfig config = getConfig(jobId);
        return config == null || config.getVideoMenus() == null ? new int[0] : config.getVideoMenus();
    }

    /** The enhance model of the job's business, or null when the business has none. */
    public static SSZEnhanceInfo getEnhanceConfig(String jobId) {
        return EnhanceProcessorHolder.getEnhanceInfo(getBusinessId(jobId));
    }

    /** The scene a job was opened for, named by its business id ("1001": the feed's media pick). */
    /** Where the job's medias came from (the compose entity's source, e.g. media_library); "" for none. */
    public static String getSourceName(String jobId) {
        com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity entity =
                com.dalveren.sz.mediasdk.editpage.EditPageManager.getInstance().getComposeEntity(jobId);
        String source = entity == null ? null : entity.getFromSource();
        return source == null ? "" : source;
    }

    /** 1 for medias from the album, 0 for the camera's. */
    public static int getSourceType(String jobId) {
        return "media_library".equals(getSourceName(jobId)) ? 1 : 0;
    }

    public static String getSceneType(String jobId) {
        return getBusinessId(jobId);
    }

    /** The job's business as its tracking events carry it. */
    public static int getTrackId(String jobId) {
        return getBusinessType(jobId);
    }

    /** 1 for a post of photos, 2 for a video (the tracking events' media types). */
    public static int getMediaType(String jobId) {
        com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity entity =
                com.dalveren.sz.mediasdk.editpage.EditPageManager.getInstance().getComposeEntity(jobId);
        return entity != null && entity.isMultiPhotoPost() ? 1 : 2;
    }

    /** The longest video the job takes, in whole seconds: its camera's limit (the source does not change it). */
    public static int getDurationSeconds(String fromSource, String jobId) {
        com.dalveren.sz.mediasdk.config.SSZMediaCameraConfig config = getCameraConfig(jobId);
        return config == null ? 0 : (int) (config.getMaxDuration() / 1000);
    }
}
