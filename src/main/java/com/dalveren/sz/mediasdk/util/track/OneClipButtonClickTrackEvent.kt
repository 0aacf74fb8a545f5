/*
 * Builds a one_clip_button_click event on each report call and passes it to the reporter under the
 * job id.
 */
package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/** The album's one-clip button was tapped with the media selected. */
class OneClipButtonClickTrackEvent(
    private val reporter: TrackReporter,
    private val businessType: Int,
    private val pageId: String,
    private val fromPageId: String,
    private val jobId: String?,
    private val mediaCount: Int,
    private val triggerMode: String
) {
    fun report() {
        reporter.report(jobId, "one_clip_button_click", JsonObject().apply {
            addProperty("business_type", businessType)
            addProperty("page_id", pageId)
            addProperty("from_page_id", fromPageId)
            // The media count is the only field the click adds over
            // OneClipButtonImpressionTrackEvent. Both also send business_type, page_id,
            // from_page_id and trigger_mode.
            addProperty("media_count", mediaCount)
            addProperty("trigger_mode", triggerMode)
        })
    }
}
