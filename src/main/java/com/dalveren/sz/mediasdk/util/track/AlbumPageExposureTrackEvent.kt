/*
 * Each report call sends one "album_page_exposure" event under the job id, with the page always
 * "choose_clip_media" and the business id and step given at construction.
 */
package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/** The product clip album was shown. */
class AlbumPageExposureTrackEvent(
    private val reporter: TrackReporter,
    private val businessId: String?,
    private val jobId: String?,
    private val step: Int
) {
    fun report() {
        reporter.report(jobId, "album_page_exposure", JsonObject().apply {
            addProperty("business_id", businessId)
            addProperty("page", "choose_clip_media")
            addProperty("step", step)
        })
    }
}
