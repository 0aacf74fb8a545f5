package com.dalveren.sz.mediasdk.util.track

/**
 * The text of an art text sticker was confirmed.
 */
class TextInputTrack(
    private val reporter: TrackReporter,
    private val jobType: String,
    private val prePage: String,
    private val page: String,
    private val artTextId: String,
    private val textSize: Int,
    private val fontStyle: String,
    private val textColor: String,
    private val jobSource: String,
    private val fontEffect: String,
    private val textContent: String,
    private val textLength: Int
) {
    fun report() {
        reporter.report(
            "text_input", mapOf(
                "job_type" to jobType, "pre_page" to prePage, "page" to page, "art_text_id" to artTextId,
                "text_size" to textSize, "font_style" to fontStyle, "text_color" to textColor,
                "job_source" to jobSource, "font_effect" to fontEffect, "text_content" to textContent,
                "text_length" to textLength
            )
        )
    }
}
