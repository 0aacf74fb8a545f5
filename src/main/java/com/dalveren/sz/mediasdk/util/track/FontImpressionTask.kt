package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/**
 * Reports that a font was shown in the text editor's font picker.
 */
class FontImpressionTask(
    private val reporter: TrackReporter,
    private val businessPageId: Int,
    private val prePageTag: String,
    private val jobId: String?,
    private val fontName: String,
) {

    fun execute() {
        reporter.report(jobId, "font_impression", JsonObject().apply {
            addProperty("business_id", businessPageId)
            addProperty("pre_page", prePageTag)
            addProperty("font_style", fontName)
        })
    }
}
