package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/** A clip kept when the trim page saved, with its range in ms and its place. */
class TrackTrimSaveEvent(
    private val reporter: TrackReporter,
    private val sourceName: String,
    private val pageTag: String,
    private val jobId: String?,
    private val startTime: Int,
    private val endTime: Int,
    private val index: Int
) {
    fun send() {
        reporter.report(jobId, "trimmer_save", JsonObject().apply {
            addProperty("source", sourceName)
            addProperty("page_tag", pageTag)
            addProperty("start_time", startTime)
            addProperty("end_time", endTime)
            addProperty("index", index)
        })
    }
}
