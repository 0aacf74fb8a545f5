package com.dalveren.sz.luckyvideo.publishvideo.tracking

import com.dalveren.sz.bizcommon.datatracking.IPageFrom
import com.dalveren.sz.luckyvideo.common.tracking.TrackingHelper
import com.google.gson.JsonObject

/** The publish pages' events. */
object PublishTracker {
    @JvmStatic
    fun trackPageStay(pageFrom: IPageFrom, duration: Long) {
        val params = JsonObject()
        params.addProperty("pre_page", pageFrom.prePage())
        params.addProperty("page", pageFrom.currentPage())
        params.addProperty("stay_duration", duration)
        TrackingHelper.trackEvent("page_stay", params)
    }

    @JvmStatic
    fun reportPageExposure(pageFrom: IPageFrom, timeStamp: Long) {
        val params = JsonObject()
        params.addProperty("pre_page", pageFrom.prePage())
        params.addProperty("page", pageFrom.currentPage())
        params.addProperty("timestamp", timeStamp)
        TrackingHelper.trackEvent("page_exposure", params)
    }
}
