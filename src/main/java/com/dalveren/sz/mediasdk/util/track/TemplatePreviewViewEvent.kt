/*
 * Sends template_preview_view for the job: report() writes the business id, the fixed preview
 * page, the page it came from, both media counts, the template and its length into a JsonObject
 * for TrackReporter.report.
 */
package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/** The template preview was shown, opened from [fromPage]: its media, the chosen ones, the template and its length. */
class TemplatePreviewViewEvent(
    private val reporter: TrackReporter,
    private val businessId: String?,
    private val fromPage: String,
    private val jobId: String?,
    private val mediaCount: Int,
    private val selectedCount: Int,
    private val templateId: String?,
    private val templateDuration: Int
) {
    fun report() {
        reporter.report(jobId, "template_preview_view", JsonObject().apply {
            addProperty("business_id", businessId)
            addProperty("page", "media_template_preview_page")
            addProperty("from_page", fromPage)
            addProperty("media_count", mediaCount)
            // selectedCount goes under selected_media_count beside the template's media_count;
            // TemplateMediaClickEvent uses the same two keys.
            addProperty("selected_media_count", selectedCount)
            addProperty("template_id", templateId)
            addProperty("template_duration", templateDuration)
        })
    }
}
