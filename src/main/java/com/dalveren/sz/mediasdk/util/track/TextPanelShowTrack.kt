package com.dalveren.sz.mediasdk.util.track

/**
 * The art text panel was shown.
 */
class TextPanelShowTrack(
    private val reporter: TrackReporter,
    private val jobType: String,
    private val prePage: String,
    private val page: String,
    private val jobSource: String,
    private val panelType: String
) {
    fun report() {
        reporter.report(
            "text_panel_show", mapOf(
                "job_type" to jobType, "pre_page" to prePage, "page" to page, "job_source" to jobSource,
                "panel_type" to panelType
            )
        )
    }
}
