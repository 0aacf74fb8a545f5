package com.dalveren.sz.mediasdk.text

/**
 * The media job being edited, as the text tracking reports it: its id (the text panels' events go
 * to this job).
 */
object JobContext {
    @JvmStatic
    var jobId: String = ""
}
