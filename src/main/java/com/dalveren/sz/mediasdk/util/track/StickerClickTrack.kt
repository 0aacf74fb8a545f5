package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/** The tracking event of a click in the sticker picker: what was clicked, its name and the post type. */
class StickerClickTrack(
    private val reporter: TrackReporter,
    private val businessId: String,
    private val jobId: String,
    private val currentPage: String,
    private val previousPage: String,
    private val clickType: String,
    private val name: String,
    private val postType: String
) {
    fun report() {
        reporter.report(jobId, "sticker_click", JsonObject().apply {
            addProperty("business_id", businessId)
            addProperty("current_page", currentPage)
            addProperty("pre_page", previousPage)
            addProperty("click_type", clickType)
            addProperty("name", name)
            addProperty("post_type", postType)
        })
    }
}
