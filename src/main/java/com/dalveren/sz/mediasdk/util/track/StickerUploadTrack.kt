package com.dalveren.sz.mediasdk.util.track

import com.dalveren.sz.mediasdk.sticker.StickerTrackerCache
import com.google.gson.JsonObject

/** The tracking event of a tap on the sticker picker's upload: the album opens. */
class StickerUploadTrack(
    private val reporter: TrackReporter,
    private val count: Int,
    private val label: String,
    private val tabId: Long,
    private val pageId: String,
    private val source: String,
) {
    fun report() {
        reporter.report(StickerTrackerCache.currentJobId, "sticker_upload_click", uploadParams(count, label, tabId, pageId, source))
    }
}

/** The fields the upload events share. */
internal fun uploadParams(count: Int, label: String, tabId: Long, pageId: String, source: String) = JsonObject().apply {
    addProperty("count", count)
    addProperty("label", label)
    addProperty("tab_id", tabId)
    addProperty("page_id", pageId)
    addProperty("source", source)
}
