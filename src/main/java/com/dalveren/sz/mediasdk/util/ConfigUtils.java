package com.dalveren.sz.mediasdk.util;

import com.dalveren.sz.mediasdk.config.SSZMediaCameraConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaMusicConfig;
import com.dalveren.sz.mediasdk.util.track.TrackUtils;

/**
 * A job's settings as the tracking events carry them.
 */
public final class ConfigUtils {
    private ConfigUtils() {
    }

    /** The job's business as its number; 0 for an unknown job. */
    public static int getBusinessId(String jobId) {
        return TrackUtils.getBusinessCode(JobUtils.getBusinessId(jobId));
    }

    /** The job's user (shop, account type, user and seller); an empty one for an unknown job. */
    public static SSZMediaGeneralConfig getUserInfo(String jobId) {
        SSZMediaGlobalConfig config = JobUtils.getGlobalConfig(jobId);
        return config != null && config.getGeneralConfig() != null ? config.getGeneralConfig() : new SSZMediaGeneralConfig();
    }

    /** The job's user; null for an unknown job. */
    public static SSZMediaGeneralConfig getGeneralConfig(String jobId) {
        SSZMediaGlobalConfig config = JobUtils.getGlobalConfig(jobId);
        return config == null ? null : config.getGeneralConfig();
    }

    /** The job's settings; null for an unknown job. */
    public static SSZMediaGlobalConfig getGlobalConfig(String jobId) {
        return JobUtils.getGlobalConfig(jobId);
    }

    /** The job's camera settings; null for an unknown job. */
    public static SSZMediaCameraConfig getCameraConfig(String jobId) {
        SSZMediaGlobalConfig config = JobUtils.getGlobalConfig(jobId);
        return config == null ? null : config.getCameraConfig();
    }

    /** The job's music settings; null for an unknown job. */
    public static SSZMediaMusicConfig getMusicConfig(String jobId) {
        SSZMediaGlobalConfig config = JobUtils.getGlobalConfig(jobId);
        return config == null ? null : config.getMusicConfig();
    }

    public static SSZMediaGlobalConfig getJobConfig(String jobId) {
        return JobUtils.getGlobalConfig(jobId);
    }

    /** The job's scene as its tracking events carry it (its business id). */
    public static String getSceneType(String jobId) {
        return JobUtils.getSceneType(jobId);
    }

    /** The longest project the job takes from [source], in ms: its camera's limit, 60 s without one. */
    public static long getMaxDurationMs(String source, String jobId) {
        SSZMediaCameraConfig config = getCameraConfig(jobId);
        return config == null || config.getMaxDuration() <= 0 ? 60_000L : config.getMaxDuration();
    }

    /** The job's fields that its tracking events carry. */
    public static com.google.gson.JsonObject getTrackInfo(String jobId) {
        return com.dalveren.sz.mediasdk.util.track.SSZTrackUtils.buildTrackInfo(getJobConfig(jobId));
    }
}
