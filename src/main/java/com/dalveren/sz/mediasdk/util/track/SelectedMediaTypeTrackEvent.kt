package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/** A clip was picked in the product clip album's tab [productMediaType] ("all", "video" or "photo"). */
class SelectedMediaTypeTrackEvent(
    private val reporter: TrackReporter,
    private val businessId: String?,
    private val jobId: String?,
    private val mediaType: String,
    private val productMediaType: String,
    private val step: Int
) {
    fun report() {
        reporter.report(jobId, "selected_media_type", JsonObject().apply {
            addProperty("business_id", businessId)
            addProperty("page", "choose_clip_media")
            addProperty("media_type", mediaType)
            addProperty("product_media_type", productMediaType)
            addProperty("step", step)
        })
    }
}
