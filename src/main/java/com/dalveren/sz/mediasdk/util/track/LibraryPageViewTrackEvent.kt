/*
 * Builds a library_page_view event on each report call and hands it to the reporter, with the job
 * id passed apart from the params.
 */
package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/** The album page was viewed. */
class LibraryPageViewTrackEvent(
    private val reporter: TrackReporter,
    private val businessType: Int,
    private val fromPageId: String,
    private val jobId: String?,
    private val source: String,
    private val scene: String
) {
    fun report() {
        reporter.report(jobId, "library_page_view", JsonObject().apply {
            addProperty("business_type", businessType)
            // Holds the same value the chat variant names pre_page, under a different key.
            addProperty("from_page_id", fromPageId)
            addProperty("source", source)
            addProperty("scene", scene)
        })
    }
}
