package com.dalveren.sz.mediasdk.ui.uti.compress;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The edit model of each media job, by job id, kept in memory while the job is open.
 */
public final class CompressModelCache {
    private static final ConcurrentHashMap<String, SSZMediaCompressModel> MODELS = new ConcurrentHashMap<>();

    private CompressModelCache() {
    }

    public static SSZMediaCompressModel get(String jobId) {
        return jobId == null ? null : MODELS.get(jobId);
    }

    public static void put(String jobId, SSZMediaCompressModel model) {
        if (jobId != null && model != null) {
            MODELS.put(jobId, model);
        }
    }
}
