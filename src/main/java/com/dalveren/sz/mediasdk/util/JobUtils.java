package com.dalveren.sz.mediasdk.util;

import com.dalveren.sz.mediasdk.SSZMediaJob;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.config.SSZMediaEditConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaMultipleVideoConfig;

/**
 * Looks up what a media job was configured with, by its id.
 */
public final class JobUtils {
    private JobUtils() {
    }

    /**
     * The business id of the job's general configuration, or "" when no such job is registered.
     */
    public static String getBusinessId(String jobId) {
        SSZMediaJob job = SSZMediaManager.getInstance().getJob(jobId);
        return job == null ? "" : job.getGlobalConfig().getGeneralConfig().getBusinessId();
    }

    public static SSZMediaJob getJob(String jobId) {
        return SSZMediaManager.getInstance().getJob(jobId);
    }

    /** The job's configuration, or null when no such job is registered. */
    public static SSZMediaGlobalConfig getGlobalConfig(String jobId) {
        SSZMediaJob job = getJob(jobId);
        return job == null ? null : job.getGlobalConfig();
    }

    /** The job's edit settings, or null when no such job is registered. */
    public static SSZMediaEditConfig getConfig(String jobId) {
        SSZMediaGlobalConfig config = getGlobalConfig(jobId);
        return config == null ? null : config.getEditConfig();
    }

    /** The job's multiple-video settings; an unknown job supports no multiple videos. */
    public static SSZMediaMultipleVideoConfig getMultipleVideoConfig(String jobId) {
        SSZMediaGlobalConfig config = getGlobalConfig(jobId);
        return config == null ? new SSZMediaMultipleVideoConfig() : config.getMultipleVideoConfig();
    }
    /** The scene a job was opened for, named by its business id ("1001": the feed's media pick). */
    public static String getSceneType(String jobId) {
        return getBusinessId(jobId);
    }

    /** The menu ids of a video page of the job; none for an unknown job. */
    public static int[] getVideoMenuArray(String jobId) {
        SSZMediaEditConfig config = getConfig(jobId);
        return config == null || config.getVideoMenus() == null ? new int[0] : config.getVideoMenus();
    }

    /** The menu ids of an image page of the job; none for an unknown job. */
    public static int[] getImageMenuArray(String jobId) {
        SSZMediaEditConfig config = getConfig(jobId);
        return config == null || config.getImageMenus() == null ? new int[0] : config.getImageMenus();
    }
}
