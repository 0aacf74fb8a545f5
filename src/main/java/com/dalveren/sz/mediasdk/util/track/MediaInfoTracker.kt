package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** Reports what the picked media are (type, length, scale) when the album goes on. */
class MediaInfoTracker private constructor() {
    fun reportSelectedMediaInfo(jobId: String?, media: JsonArray, extra: String) {
        TrackReporter.instance.report(jobId, "selected_media_info", JsonObject().apply {
            add("media", media)
            addProperty("extra", extra)
        })
    }

    companion object {
        @JvmField
        val instance = MediaInfoTracker()
    }
}
