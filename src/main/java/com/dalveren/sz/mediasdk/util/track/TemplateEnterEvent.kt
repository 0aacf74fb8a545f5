package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/** The template library page was entered, from [prePage] of the job. */
class TemplateEnterEvent(
    private val reporter: TrackReporter,
    private val businessCode: Int,
    private val prePage: String,
    private val jobId: String?
) {
    fun send() {
        reporter.report(jobId, "template_library_enter", JsonObject().apply {
            addProperty("business_id", businessCode.toString())
            addProperty("page", "template_library_page")
            addProperty("pre_page", prePage)
        })
    }
}
