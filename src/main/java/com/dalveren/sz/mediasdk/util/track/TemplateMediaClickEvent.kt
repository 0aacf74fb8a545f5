/*
 * Sends template_media_click from the template preview page: report() fills a JsonObject with the
 * business, the pages, both media counts, the template, the tapped video's length and its slot,
 * and passes it to TrackReporter.report.
 */
package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/** A slot's video was tapped on the template preview: its length (ms) and place among the slots. */
class TemplateMediaClickEvent(
    private val reporter: TrackReporter,
    private val businessId: String?,
    private val fromPage: String,
    private val jobId: String?,
    private val mediaCount: Int,
    private val selectedCount: Int,
    private val templateId: String?,
    private val duration: Int,
    private val index: Int
) {
    fun report() {
        reporter.report(jobId, "template_media_click", JsonObject().apply {
            addProperty("business_id", businessId)
            // The page is fixed to the same value TemplatePreviewViewEvent sends, so both events
            // name the one preview page.
            addProperty("page", "media_template_preview_page")
            addProperty("from_page", fromPage)
            addProperty("media_count", mediaCount)
            addProperty("selected_media_count", selectedCount)
            addProperty("template_id", templateId)
            addProperty("duration", duration)
            // index is sent under the key location, not index.
            addProperty("location", index)
        })
    }
}
