/*
 * Builds a media_selection event on each report call and passes it to the reporter under the job
 * id.
 */
package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/** The product clip album's selection changed; [productNum] tells whether anything is selected. */
class MediaSelectionTrackEvent(
    private val reporter: TrackReporter,
    private val businessId: String?,
    private val jobId: String?,
    private val productNum: Boolean,
    private val step: Int
) {
    fun report() {
        reporter.report(jobId, "media_selection", JsonObject().apply {
            addProperty("business_id", businessId)
            // The page name is fixed in the code rather than taken from the constructor.
            addProperty("page", "choose_clip_media")
            // Despite the name, this carries a JSON boolean, not a count.
            addProperty("product_num", productNum)
            addProperty("step", step)
        })
    }
}
