package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/**
 * The tracking event of a text typed into a sticker: its content and how the typing was started.
 * [a] reports it.
 */
class TextContentTrack(
    private val reporter: TrackReporter,
    private val businessId: String?,
    private val route: String,
    private val jobId: String?,
    private val textContent: String,
    private val triggerMode: String
) {
    fun a() {
        reporter.report(jobId, "text_content", JsonObject().apply {
            addProperty("business_id", businessId)
            addProperty("page_id", route)
            addProperty("text_content", textContent)
            addProperty("trigger_mode", triggerMode)
        })
    }
}
