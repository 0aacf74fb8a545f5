package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/** The tracking event of the v3 music panel shown, with its business, page and sub page. */
class TrackMusicPanelShow(
    private val reporter: TrackReporter,
    private val businessId: Int,
    private val pageName: String,
    private val subPageName: String,
    private val jobId: String?
) : Runnable {
    override fun run() {
        reporter.report(jobId, "music_panel_impression", JsonObject().apply {
            addProperty("business_id", businessId)
            addProperty("page", pageName)
            addProperty("sub_page", subPageName)
        })
    }
}
