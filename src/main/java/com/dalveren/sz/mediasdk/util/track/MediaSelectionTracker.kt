package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonArray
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

    /** A media of [mediaType] ("photo" or "video") shown in the preview. */
    fun reportPreviewShow(jobId: String?, mediaType: String, templateId: String) {
        TrackReporter.instance.report(jobId, "media_preview_show", JsonObject().apply {
            addProperty("media_type", mediaType)
            addProperty("template_id", templateId)
        })
    }

    /** The media on screen became selected or not. */
    fun reportSelectState(jobId: String?, mediaType: String, selected: Boolean, templateId: String) {
        TrackReporter.instance.report(jobId, "media_select_state", JsonObject().apply {
            addProperty("media_type", mediaType)
            addProperty("selected", selected)
            addProperty("template_id", templateId)
        })
    }

    /** Next, with the [count] of slots and the selected media. */
    fun reportNextClick(jobId: String?, count: Int, mediaInfo: JsonArray, templateId: String) {
        TrackReporter.instance.report(jobId, "media_next_click", JsonObject().apply {
            addProperty("count", count)
            add("media", mediaInfo)
            addProperty("template_id", templateId)
        })
    }
}
