package com.dalveren.sz.mediasdk.text

/**
 * The media job being edited, as the text tracking reports it: its id (the text panels' events go
 * to this job), business, type and source.
 */
object JobContext {
    @JvmStatic
    var jobId: String = ""

    @JvmStatic
    var businessId: String = ""

    @JvmStatic
    var jobType: String = ""

    @JvmStatic
    var jobSource: String = ""
}
