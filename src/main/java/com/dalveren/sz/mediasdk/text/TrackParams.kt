package com.dalveren.sz.mediasdk.text

/** What the art duration page's tracking events carry: the job's business and its id. */
object TrackParams {
    @JvmStatic
    var businessId: String = ""

    @JvmStatic
    val jobId: String
        get() = JobContext.jobId
}
