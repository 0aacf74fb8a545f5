package com.dalveren.sz.mediasdk.util.track

/**
 * A style (art model, font, colour or highlight) was picked in the art text panel.
 */
class TextEditTrack(
    private val reporter: TrackReporter,
    private val jobType: String,
    private val prePage: String,
    private val page: String,
    private val artTextId: String,
    private val fontStyle: String,
    private val textColor: String,
    private val jobSource: String,
    private val fontEffect: String,
    private val panelType: String
) {
    fun report() {
        reporter.report(
            "text_edit", mapOf(
                "job_type" to jobType, "pre_page" to prePage, "page" to page, "art_text_id" to artTextId,
                "font_style" to fontStyle, "text_color" to textColor, "job_source" to jobSource,
                "font_effect" to fontEffect, "panel_type" to panelType
            )
        )
    }
}
