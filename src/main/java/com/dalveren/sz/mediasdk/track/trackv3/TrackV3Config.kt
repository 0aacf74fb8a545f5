package com.dalveren.sz.mediasdk.track.trackv3

/** The tracking the host business hands in: the tab a page or a job's sub page is tracked under. */
object TrackV3Config {
    interface BusinessTracker {
        fun getTabForPage(pageName: String): String?

        fun getTabForJob(jobId: String, subPageName: String?): String?
    }

    @JvmField
    var businessTracker: BusinessTracker? = null
}
