package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/** The take page's timings (open, first shown) and page views, reported per job. */
class SSZMediaPageTracker private constructor() {
    class TimeStatisticsWrapper(@JvmField val jobId: String) {
        @JvmField
        var openActivityEndTime = 0L

        @JvmField
        var viewShowTime = 0L

        @JvmField
        var enterType = ""
    }

    @JvmField
    var currentTimeStatisticsWrapper: TimeStatisticsWrapper? = null

    /** Starts the timings of a job's page; a new job replaces the old one's. */
    fun recordEnterType(jobId: String?, type: String) {
        if (jobId.isNullOrEmpty()) return
        val wrapper = currentTimeStatisticsWrapper?.takeIf { it.jobId == jobId } ?: TimeStatisticsWrapper(jobId)
        wrapper.enterType = type
        currentTimeStatisticsWrapper = wrapper
    }

    /** Reports the timings of the job (null: drops them unreported) and ends them. */
    fun reportTimeStatistics(jobId: String?) {
        val wrapper = currentTimeStatisticsWrapper ?: return
        if (jobId != null && jobId == wrapper.jobId) {
            TrackReporter.instance.report(jobId, "media_page_time", JsonObject().apply {
                addProperty("enter_type", wrapper.enterType)
                addProperty("open_time", wrapper.openActivityEndTime)
                addProperty("show_time", wrapper.viewShowTime)
            })
        }
        currentTimeStatisticsWrapper = null
    }

    fun trackPageView(jobId: String, prePage: String, tab: String, subPage: String?) {
        TrackReporter.instance.report(jobId, "page_view", JsonObject().apply {
            addProperty("page", prePage)
            addProperty("tab", tab)
            addProperty("sub_page", subPage)
        })
    }

    object Holder {
        @JvmField
        val INSTANCE = SSZMediaPageTracker()
    }
}
