package com.dalveren.sz.mediasdk.util.track

import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2

/**
 * Counts where the media jobs' pages are opened from (for instance "draft" for a job reopened from
 * the draft box).
 */
object SSZStatsManager {
    @JvmStatic
    fun report(jobId: String?, source: String) {
        Logger2.i("SSZStatsManager", "job $jobId opened from $source")
    }
}
