package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/** A media was shown on [page] of the job, opened from [fromPage]: its type and duration (ms). */
class MediaPreviewExposureEvent(
    private val reporter: TrackReporter,
    private val businessId: String?,
    private val page: String,
    private val fromPage: String,
    private val jobId: String?,
    private val mediaType: String,
    private val duration: Int
) {
    fun report() {
        reporter.report(jobId, "media_preview_exposure", JsonObject().apply {
            addProperty("business_id", businessId)
            addProperty("page", page)
            addProperty("from_page", fromPage)
            addProperty("media_type", mediaType)
            addProperty("duration", duration)
        })
    }
}
