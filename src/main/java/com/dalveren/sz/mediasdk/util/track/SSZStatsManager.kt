package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/**
 * Counts where the media jobs' pages are opened from (for instance "draft" for a job reopened from
 * the draft box), each told to the job's host callbacks.
 */
object SSZStatsManager {
    @JvmStatic
    fun report(jobId: String?, source: String) {
        TrackReporter.instance.report(jobId, "page_source", JsonObject().apply { addProperty("source", source) })
    }
}
