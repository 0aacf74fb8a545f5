/*
 * Builds a trimmer_page_view payload from the constructor values and hands it, with the job id, to
 * the reporter each time send runs.
 */
package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/** The trim page was shown, entered from [fromSource] of the job. */
class TrackTrimPageViewEvent(
    private val reporter: TrackReporter,
    private val sourceType: Int,
    private val pageTag: String,
    private val jobId: String?,
    private val fromSource: Int,
    private val stitchId: String?
) {
    fun send() {
        reporter.report(jobId, "trimmer_page_view", JsonObject().apply {
            addProperty("source_type", sourceType)
            addProperty("page_tag", pageTag)
            addProperty("from_source", fromSource)
            // A null stitchId is stored by Gson as a JSON null under the key, not omitted.
            addProperty("stitch_id", stitchId)
        })
    }
}
