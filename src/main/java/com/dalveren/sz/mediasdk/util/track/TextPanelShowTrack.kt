package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/** The tracking event of the art-text panel shown, with the tab it opened on. */
class TextPanelShowTrack(
    private val reporter: TrackReporter,
    private val jobType: String?,
    private val prePage: String,
    private val currentPage: String,
    private val jobSource: String?,
    private val panelType: String
) {
    fun report() {
        reporter.report(null, "text_panel_show", params(jobType, prePage, currentPage, jobSource).apply {
            addProperty("panel_type", panelType)
        })
    }

    companion object {
        /** What every art-text event carries: the job's type and source, and the pages it went between. */
        internal fun params(jobType: String?, prePage: String, currentPage: String, jobSource: String?) = JsonObject().apply {
            addProperty("job_type", jobType)
            addProperty("pre_page", prePage)
            addProperty("current_page", currentPage)
            addProperty("job_source", jobSource)
        }
    }
}
