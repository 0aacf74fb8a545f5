package com.dalveren.sz.mediasdk.ui.activity.preview

import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.google.gson.JsonObject

/** Reports a confirmed preview selection: how many media, how long in all, and the job's limit. */
class PreviewTask(
    private val activity: SSZNewMediaPreviewActivity,
    private val jobId: String?,
    private val totalDuration: Long
) : Runnable {
    override fun run() {
        val selected = activity.getSelectedMediaList().toList()
        TrackReporter.instance.report(jobId, "preview_confirm", JsonObject().apply {
            addProperty("media_count", selected.size)
            addProperty("media_duration", selected.sumOf { it.duration })
            addProperty("max_duration", totalDuration)
        })
    }
}
