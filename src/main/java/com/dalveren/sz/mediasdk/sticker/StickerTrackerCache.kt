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

    /** The business of the current job, or "" when there is none. */
    fun getBusinessId(): String = JobUtils.getBusinessId(currentJobId) ?: ""

    /** The picker opened with no network: noted as a failed tab load (key event 5). */
    fun onNetworkUnavailable() {
        KeyEventHandler.reportEvent(5, 9997)
    }
}
