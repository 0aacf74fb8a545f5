/*
 * Sends template_card_impression with the same fields as the card's click event except click_type,
 * through TrackReporter.report to the job named by jobId.
 */
package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/** The album's template guide card was shown. */
class TemplateCardImpressionTrackEvent(
    private val reporter: TrackReporter,
    private val businessType: Int,
    private val prePageName: String,
    private val jobId: String?,
    private val templateId: String?,
    private val cardId: String?
) {
    fun report() {
        // A null or empty jobId leaves the event only in the reporter's log.
        reporter.report(jobId, "template_card_impression", JsonObject().apply {
            addProperty("business_type", businessType)
            addProperty("pre_page", prePageName)
            addProperty("template_id", templateId)
            addProperty("card_id", cardId)
        })
    }
}
