package com.dalveren.sz.mediasdk.sticker

import com.dalveren.sz.mediasdk.keyevent.KeyEventHandler
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.google.gson.JsonObject

/**
 * What the sticker picker has reported while it is open (exposures and clicks, by id, so each is
 * reported once) and the job and pages its events belong to.
 */
object StickerTrackerCache {
    @JvmField
    val stickerExposureCache = HashMap<String, Boolean>()

    @JvmField
    val tabExposureCache = HashMap<String, Boolean>()

    @JvmField
    val stickerClickCache = HashMap<String, Boolean>()

    @JvmField
    var currentJobId: String = ""

    @JvmField
    var currentPage: String = ""

    @JvmField
    var previousPage: String = ""

    /** The upload tab's id, its page and the source of an upload, as its events name them. */
    const val TAB_ID = -100L
    const val PAGE_ID = "sticker_picker"
    const val SOURCE = "local_sticker_upload_click"

    // The live room's fields of the live upload tab's events (its session, scene, tab and page), which the
    // live host sets.
    @JvmField
    var sessionId: String = ""

    @JvmField
    var sceneId: String = ""

    @JvmField
    var tabName: String = ""

    @JvmField
    var pageIndex: Int = 0

    @JvmField
    var pageSize: Int = 0

    /** The page the live picker's events name as their page type. */
    fun getPageType(): String = currentPage

    /**
     * The live upload tab's add entry was shown, in the list ([inList]) or as the empty tab's
     * button; reported once while the picker is open.
     */
    fun trackAddStickerExposure(inList: Boolean) {
        if (stickerExposureCache[ADD_ENTRY] == true) return
        stickerExposureCache[ADD_ENTRY] = true
        TrackReporter.getInstance().report(currentJobId, "live_add_sticker_impression", JsonObject().apply {
            addProperty("page_type", getPageType())
            addProperty("session_id", sessionId)
            addProperty("scene_id", sceneId)
            addProperty("in_list", inList)
        })
    }

    private const val ADD_ENTRY = "add_local_sticker"

    /** How many stickers the picker has shown. */
    fun count(): Int = stickerExposureCache.size

    /** The page the picker is open on. */
    fun label(): String = currentPage

    /** The business of the current job, or "" when there is none. */
    fun getBusinessId(): String = JobUtils.getBusinessId(currentJobId) ?: ""

    /** The picker opened with no network: noted as a failed tab load (key event 5). */
    fun onNetworkUnavailable() {
        KeyEventHandler.reportEvent(5, 9997)
    }
}
