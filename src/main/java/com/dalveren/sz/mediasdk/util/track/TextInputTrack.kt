package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/** The tracking event of a text typed into the art-text panel. */
class TextInputTrack(
    private val reporter: TrackReporter,
    private val jobType: String?,
    private val prePage: String,
    private val currentPage: String,
    private val artTextId: String,
    private val textSize: Int,
    private val fontStyle: String?,
    private val textColor: String?,
    private val jobSource: String?,
    private val fontEffect: String,
    private val textContent: String,
    private val textLength: Int
) {
    fun report() {
        reporter.report(null, "text_input", TextPanelShowTrack.params(jobType, prePage, currentPage, jobSource).apply {
            addProperty("art_text_id", artTextId)
            addProperty("text_size", textSize)
            addProperty("font_style", fontStyle)
            addProperty("text_color", textColor)
            addProperty("font_effect", fontEffect)
            addProperty("text_content", textContent)
            addProperty("text_length", textLength)
        })
    }
}
