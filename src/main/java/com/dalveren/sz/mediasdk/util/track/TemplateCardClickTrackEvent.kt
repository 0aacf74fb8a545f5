/*
 * Sends template_card_click for the job: report() puts the business type, the previous page, the
 * template, the click type and the card into a JsonObject and gives it to TrackReporter.report.
 */
package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/** The album's template guide card was tapped. */
class TemplateCardClickTrackEvent(
    private val reporter: TrackReporter,
    private val businessType: Int,
    private val prePageName: String,
    private val jobId: String?,
    private val templateId: String?,
    private val clickType: String,
    private val cardId: String?
) {
    fun report() {
        reporter.report(jobId, "template_card_click", JsonObject().apply {
            addProperty("business_type", businessType)
            addProperty("pre_page", prePageName)
            // A null template or card id is written by Gson as JSON null, so the key is still
            // present in the event.
            addProperty("template_id", templateId)
            addProperty("click_type", clickType)
            addProperty("card_id", cardId)
        })
    }
}
