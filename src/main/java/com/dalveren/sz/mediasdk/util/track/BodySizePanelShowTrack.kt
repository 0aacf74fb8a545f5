/*
 * A Runnable, so it can be run later or posted; each run sends one "body_size_panel_show" event,
 * with the business code written as a string and prePage under "page_id".
 */
package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/** The fitting room's body size panel was shown. */
class BodySizePanelShowTrack(
    private val reporter: TrackReporter,
    private val jobId: String,
    private val businessCode: Int,
    private val prePage: String,
    private val page: String
) : Runnable {
    override fun run() {
        reporter.report(jobId, "body_size_panel_show", JsonObject().apply {
            addProperty("business_id", businessCode.toString())
            addProperty("page", page)
            addProperty("page_id", prePage)
        })
    }
}
