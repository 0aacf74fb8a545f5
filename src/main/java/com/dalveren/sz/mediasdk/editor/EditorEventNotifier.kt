package com.dalveren.sz.mediasdk.editor

import com.google.gson.JsonObject
import com.dalveren.sz.mediasdk.SSZMediaManager

/** Tells a job's host of the editor's events (by name, with their data), as the job's events. */
object EditorEventNotifier {
    @JvmStatic
    fun sendEvent(jobId: String?, event: String, data: JsonObject?) {
        if (jobId.isNullOrEmpty()) return
        SSZMediaManager.getInstance().getJob(jobId)?.mediaDidReceiveEvent(event, data ?: JsonObject())
    }

    @JvmStatic
    fun notifyEvent(jobId: String?, event: String, data: JsonObject?) = sendEvent(jobId, event, data)
}
