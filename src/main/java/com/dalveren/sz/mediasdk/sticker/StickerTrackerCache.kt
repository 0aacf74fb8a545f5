package com.dalveren.sz.mediasdk.sticker

import com.dalveren.sz.mediasdk.keyevent.KeyEventHandler
import com.dalveren.sz.mediasdk.util.JobUtils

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
