package com.dalveren.leego.dre.base

import com.dalveren.leego.adapter.DREAdapter
import com.dalveren.leego.adapter.tracker.CustomReportData
import com.dalveren.leego.adapter.tracker.DreLinkTracking

/**
 * Custom events that time the home popup bundle ("homepageBanners"): when its script starts and
 * ends loading and when its image is loaded, reported once per process through the tracker adapter while the host turns
 * toggleValue on.
 */
object DREPopupCustomEventReport {

    @JvmStatic
    var toggleValue: Boolean = false

    @JvmStatic
    var loadJSTimeReported: Boolean = false

    @JvmStatic
    var popUpImageLoadedReported: Boolean = false

    @JvmStatic
    fun customEventReportOfBeginLoadJS(timestamp: Long) = report("popup_load_js_begin", timestamp)

    @JvmStatic
    fun customEventReportOfEndLoadJS(timestamp: Long) = report("popup_load_js_end", timestamp)

    /** The popup's image is loaded: its id and the size type of its bitmap. */
    @JvmStatic
    fun customEventReportOfImageLoad(timestamp: Long, imageId: String?, bitmapSizeType: Int) =
        report("popup_image_loaded", timestamp) {
            dimension2 = imageId ?: ""
            value0 = bitmapSizeType
        }

    private fun report(name: String, timestamp: Long, extra: CustomReportData.() -> Unit = {}) {
        val data = CustomReportData(name)
        data.dimension1 = timestamp.toString()
        data.extra()
        DreLinkTracking.postRunnable { DREAdapter.getTrackerAdapter()?.reportCustomData(data) }
    }
}
