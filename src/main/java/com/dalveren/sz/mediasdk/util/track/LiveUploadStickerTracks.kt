/*
 * Five sticker-upload events on the live tab, each a small class whose report call builds its
 * params with liveUploadParams and passes them to the reporter. The job id is not held by these
 * classes: every report reads StickerTrackerCache.currentJobId at the moment it runs. An event
 * built for one job and reported after the cache has moved on is therefore filed under the newer
 * job. LiveAddStickerClickTrack takes the shared six fields and adds has_sticker_list on top.
 */
package com.dalveren.sz.mediasdk.util.track

import com.dalveren.sz.mediasdk.sticker.StickerTrackerCache
import com.google.gson.JsonObject

/** The fields the live upload tab's events share. */
internal fun liveUploadParams(
    pageType: String, sessionId: String, sceneId: String, tabName: String, pageIndex: Int, pageSize: Int
) = JsonObject().apply {
    // Each call returns a new object, so a caller may add keys to it without changing the payload
    // of any other event.
    addProperty("page_type", pageType)
    addProperty("session_id", sessionId)
    addProperty("scene_id", sceneId)
    addProperty("tab_name", tabName)
    // Index and size go in as JSON numbers, unchecked; page 2 of 20-item pages is sent as 2 and
    // 20.
    addProperty("page_index", pageIndex)
    addProperty("page_size", pageSize)
}

/** The live upload tab was shown. */
class LiveUploadTabImpressionTrack(
    private val reporter: TrackReporter, private val pageType: String, private val sessionId: String,
    private val sceneId: String, private val tabName: String, private val pageIndex: Int, private val pageSize: Int,
) {
    /**
     * The expression body returns whatever reporter.report returns. The job id is read here, at
     * report time, not when the object is constructed.
     */
    fun report() = reporter.report(
        StickerTrackerCache.currentJobId, "live_upload_tab_impression",
        liveUploadParams(pageType, sessionId, sceneId, tabName, pageIndex, pageSize)
    )
}

/** The live upload tab was tapped. */
class LiveUploadTabClickTrack(
    private val reporter: TrackReporter, private val pageType: String, private val sessionId: String,
    private val sceneId: String, private val tabName: String, private val pageIndex: Int, private val pageSize: Int,
) {
    /**
     * Same six params as the tab impression; only the event name live_upload_tab_click tells them
     * apart.
     */
    fun report() = reporter.report(
        StickerTrackerCache.currentJobId, "live_upload_tab_click",
        liveUploadParams(pageType, sessionId, sceneId, tabName, pageIndex, pageSize)
    )
}

/** An uploaded sticker of the live tab was shown. */
class LiveUploadStickerImpressionTrack(
    private val reporter: TrackReporter, private val pageType: String, private val sessionId: String,
    private val sceneId: String, private val tabName: String, private val pageIndex: Int, private val pageSize: Int,
) {
    /**
     * Sticker impression and sticker click share the tab events' params, so nothing in the payload
     * names which sticker was shown.
     */
    fun report() = reporter.report(
        StickerTrackerCache.currentJobId, "live_upload_sticker_impression",
        liveUploadParams(pageType, sessionId, sceneId, tabName, pageIndex, pageSize)
    )
}

/** An uploaded sticker of the live tab was tapped. */
class LiveUploadStickerClickTrack(
    private val reporter: TrackReporter, private val pageType: String, private val sessionId: String,
    private val sceneId: String, private val tabName: String, private val pageIndex: Int, private val pageSize: Int,
) {
    fun report() = reporter.report(
        StickerTrackerCache.currentJobId, "live_upload_sticker_click",
        liveUploadParams(pageType, sessionId, sceneId, tabName, pageIndex, pageSize)
    )
}

/** The live tab's add entry or upload button was tapped ([hasStickerList]: the tab held stickers). */
class LiveAddStickerClickTrack(
    private val reporter: TrackReporter, private val pageType: String, private val sessionId: String,
    private val sceneId: String, private val tabName: String, private val hasStickerList: Boolean,
    private val pageIndex: Int, private val pageSize: Int,
) {
    /**
     * has_sticker_list is added onto the object liveUploadParams just built. Because that object
     * is fresh, the other four events never carry this key.
     */
    fun report() = reporter.report(
        StickerTrackerCache.currentJobId, "live_add_sticker_click",
        liveUploadParams(pageType, sessionId, sceneId, tabName, pageIndex, pageSize).apply {
            addProperty("has_sticker_list", hasStickerList)
        }
    )
}
