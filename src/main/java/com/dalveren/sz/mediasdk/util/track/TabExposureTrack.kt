/*
 * Sends one sticker_tab_impression event: report() writes the business id, the current and
 * previous page, the tab's place, id and name into a new JsonObject and passes it with jobId to
 * TrackReporter.report, which logs it and hands it to the job.
 */
package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/** The tracking event of a sticker picker tab shown, with its place, id and name. */
class TabExposureTrack(
    private val reporter: TrackReporter,
    private val businessId: String,
    private val jobId: String,
    private val currentPage: String,
    private val previousPage: String,
    private val location: Int,
    private val tabId: String,
    private val tabName: String
) {
    fun report() {
        reporter.report(jobId, "sticker_tab_impression", JsonObject().apply {
            addProperty("business_id", businessId)
            addProperty("current_page", currentPage)
            addProperty("pre_page", previousPage)
            addProperty("location", location)
            addProperty("tab_id", tabId)
            addProperty("tab_name", tabName)
        })
    }
}
