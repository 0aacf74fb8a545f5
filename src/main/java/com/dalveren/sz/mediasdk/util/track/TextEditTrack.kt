package com.dalveren.sz.mediasdk.util.track

/** The tracking event of an art text whose style was edited, with the panel it was edited in. */
class TextEditTrack(
    private val reporter: TrackReporter,
    private val jobType: String?,
    private val prePage: String,
    private val currentPage: String,
    private val artTextId: String,
    private val fontStyle: String?,
    private val textColor: String?,
    private val jobSource: String?,
    private val fontEffect: String,
    private val panelType: String
) {
    fun report() {
        reporter.report(null, "text_edit", TextPanelShowTrack.params(jobType, prePage, currentPage, jobSource).apply {
            addProperty("art_text_id", artTextId)
            addProperty("font_style", fontStyle)
            addProperty("text_color", textColor)
            addProperty("font_effect", fontEffect)
            addProperty("panel_type", panelType)
        })
    }
}
