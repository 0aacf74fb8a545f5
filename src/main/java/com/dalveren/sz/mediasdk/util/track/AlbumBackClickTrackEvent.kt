/*
 * Each report call builds a new object from the values fixed at construction and hands one
 * "album_back_click" event to the TrackReporter under the job id, which stays outside the params.
 */
package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/** The back button of a chat job's album was tapped. */
class AlbumBackClickTrackEvent(
    private val reporter: TrackReporter,
    private val businessType: Int,
    private val pageId: String,
    private val fromPageId: String,
    private val jobId: String?,
    private val source: String
) {
    fun report() {
        reporter.report(jobId, "album_back_click", JsonObject().apply {
            addProperty("business_type", businessType)
            addProperty("page_id", pageId)
            addProperty("from_page_id", fromPageId)
            addProperty("source", source)
        })
    }
}
