/*
 * Builds a page_view event on each report call carrying only business_id and pre_page, and hands
 * it to the reporter under the job id.
 */
package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/** A media page was shown, entered from [prePage]. */
class PageViewTrack(
    private val reporter: TrackReporter,
    private val businessCode: Int,
    private val prePage: String,
    private val jobId: String?
) {
    fun report() {
        // PageViewTask and SSZMediaPageTracker.trackPageView report under this same page_view
        // name, each with different keys.
        reporter.report(jobId, "page_view", JsonObject().apply {
            addProperty("business_id", businessCode)
            addProperty("pre_page", prePage)
        })
    }
}
