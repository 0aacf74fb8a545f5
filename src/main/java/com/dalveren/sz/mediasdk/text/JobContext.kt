package com.dalveren.sz.mediasdk.text

/**
 * The type and source of the media job being edited, as the text tracking reports them.
 */
object JobContext {
    @JvmStatic
    var jobType: String = ""

    @JvmStatic
    var jobSource: String = ""
}
