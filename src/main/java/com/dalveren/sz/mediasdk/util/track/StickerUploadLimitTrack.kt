package com.dalveren.sz.mediasdk.util.track

import com.dalveren.sz.mediasdk.sticker.StickerTrackerCache

/** The tracking event of an upload refused because the upload tab is full. */
class StickerUploadLimitTrack(
    private val reporter: TrackReporter,
    private val count: Int,
    private val label: String,
    private val tabId: Long,
    private val pageId: String,
    private val source: String,
) {
    fun report() {
        reporter.report(StickerTrackerCache.currentJobId, "sticker_upload_limit", uploadParams(count, label, tabId, pageId, source))
    }
}
