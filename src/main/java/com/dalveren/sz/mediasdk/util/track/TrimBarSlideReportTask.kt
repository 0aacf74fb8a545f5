package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/** The trimmer's trim_bar_slide event of the job, on its page and sub-page. */
class TrimBarSlideReportTask(
    private val reporter: TrackReporter,
    private val jobId: String,
    private val sceneType: String?,
    private val pageType: String,
    private val subPageType: String
) : Runnable {
    override fun run() {
        reporter.report(jobId, "trim_bar_slide", JsonObject().apply {
            addProperty("scene_type", sceneType)
            addProperty("page_type", pageType)
            addProperty("sub_page_type", subPageType)
        })
    }
}
