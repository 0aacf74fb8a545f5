/*
 * The same shape as the exposure event under the name "album_page_view": each report call sends
 * the business id, the fixed page "choose_clip_media" and the step under the job id.
 */
package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/** The product clip album was viewed. */
class AlbumPageViewTrackEvent(
    private val reporter: TrackReporter,
    private val businessId: String?,
    private val jobId: String?,
    private val step: Int
) {
    fun report() {
        reporter.report(jobId, "album_page_view", JsonObject().apply {
            addProperty("business_id", businessId)
            addProperty("page", "choose_clip_media")
            addProperty("step", step)
        })
    }
}
