package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/** A preview's selection events: each pick's result, and the count a confirm goes on with. */
class MediaSelectionTracker {

    /** result: "true", "cancel_selection" or "exceed_selection". */
    fun reportSelectionResult(jobId: String?, mediaInfo: JsonObject, result: String, templateId: String) {
        TrackReporter.instance.report(jobId, "media_select_result", JsonObject().apply {
            add("media", mediaInfo)
            addProperty("result", result)
            addProperty("template_id", templateId)
        })
    }

    fun reportSelectionCount(jobId: String?, count: Int, maxCount: Int, templateId: String) {
        TrackReporter.instance.report(jobId, "media_select_count", JsonObject().apply {
            addProperty("count", count)
            addProperty("max_count", maxCount)
            addProperty("template_id", templateId)
        })
    }
}
