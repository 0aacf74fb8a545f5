package com.dalveren.sz.mediasdk.util;

import com.dalveren.sz.mediasdk.SSZMediaJob;
import com.dalveren.sz.mediasdk.SSZMediaManager;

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
}
