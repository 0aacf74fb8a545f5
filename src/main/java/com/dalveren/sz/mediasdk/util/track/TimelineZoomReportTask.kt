package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/** The trimmer's timeline_zoom event of the job, on its page and sub-page. */
class TimelineZoomReportTask(
    private val reporter: TrackReporter,
    private val jobId: String,
    private val sceneType: String?,
    private val pageType: String,
    private val subPageType: String
) : Runnable {
    override fun run() {
        reporter.report(jobId, "timeline_zoom", JsonObject().apply {
            addProperty("scene_type", sceneType)
            addProperty("page_type", pageType)
            addProperty("sub_page_type", subPageType)
        })
    }
}
