package com.dalveren.sz.mediasdk.util

import com.dalveren.sz.mediasdk.SSZMediaManager

/** Values of a job's config that the pages show. */
object MediaConfigUtils {
    /** The job's own name for the next button (its post button text), empty for the default. */
    @JvmStatic
    fun getNextButtonText(jobId: String?): String? =
        SSZMediaManager.getInstance().getJob(jobId)?.globalConfig?.editConfig?.postButtonTxt
}
