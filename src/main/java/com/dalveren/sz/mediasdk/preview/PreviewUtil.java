package com.dalveren.sz.mediasdk.preview;

import com.dalveren.sz.mediasdk.util.JobUtils;

/**
 * Jobs opened only to preview media: their gallery has the one "all" page.
 */
public final class PreviewUtil {
    public static final String SCENE_PREVIEW = "preview";

    private PreviewUtil() {
    }

    public static boolean isPreviewJob(String jobId) {
        return SCENE_PREVIEW.equals(JobUtils.getSceneType(jobId));
    }
}
