/*
 * Builds a library_page_chat_view event from the constructor's values on each report call and
 * hands it to the reporter, with the job id as a separate argument.
 */
package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/** The album page of a chat job was viewed. */
class LibraryPageChatViewTrackEvent(
    private val reporter: TrackReporter,
    private val businessType: Int,
    private val prePageName: String,
    private val jobId: String?,
    private val source: String,
    private val scene: String
) {
    fun report() {
        reporter.report(jobId, "library_page_chat_view", JsonObject().apply {
            addProperty("business_type", businessType)
            // The previous page goes under pre_page here, where LibraryPageViewTrackEvent uses
            // from_page_id.
            addProperty("pre_page", prePageName)
            addProperty("source", source)
            addProperty("scene", scene)
        })
    }
}
