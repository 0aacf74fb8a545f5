package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/** The media library page was entered, from [prePage] of the job, for [mediaType] in [mode]. */
class LibraryEnterEvent(
    private val reporter: TrackReporter,
    private val businessCode: Int,
    private val prePage: String,
    private val jobId: String?,
    private val mediaType: String,
    private val mode: String
) {
    fun send() {
        reporter.report(jobId, "media_library_enter", JsonObject().apply {
            addProperty("business_id", businessCode.toString())
            addProperty("page", "video_library_page")
            addProperty("pre_page", prePage)
            addProperty("media_type", mediaType)
            addProperty("mode", mode)
        })
    }
}
