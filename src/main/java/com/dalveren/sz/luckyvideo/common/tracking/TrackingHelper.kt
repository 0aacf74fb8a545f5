package com.dalveren.sz.luckyvideo.common.tracking

import com.dalveren.app.tracking.trackingv3.model.Info
import com.dalveren.app.tracking.trackingv3.model.TrackingEvent
import com.dalveren.app.tracking.trackingv3.model.UserActionV3
import com.dalveren.sz.bizcommon.datatracking.IPageFrom
import com.google.gson.JsonObject

/** The short-video pages' events, logged as the app's user actions. */
object TrackingHelper {
    @JvmStatic
    fun trackEvent(eventName: String, params: JsonObject) {
        val info = Info.InfoBuilder.builder().withOperation(eventName).withTargetType("lucky_video")
            .withData(params).build()
        UserActionV3.create(TrackingEvent(eventName, info)).log()
    }

    @JvmStatic
    fun track(eventName: String, params: JsonObject) = trackEvent(eventName, params)

    /** A page's action, with the source the page was opened from. */
    @JvmStatic
    fun trackAction(fromSource: String?, action: String) {
        val params = JsonObject()
        params.addProperty("from_source", fromSource)
        trackEvent(action, params)
    }

    /** A page left, with the source it was opened from. */
    @JvmStatic
    fun trackPageQuit(fromSource: String?, action: String) = trackAction(fromSource, action)

    /** A page shown, with its pages and the creation it belongs to. */
    @JvmStatic
    fun trackPageView(pageFrom: IPageFrom, creationId: String?) {
        val params = JsonObject()
        params.addProperty("pre_page", pageFrom.prePage())
        params.addProperty("page", pageFrom.currentPage())
        params.addProperty("creation_id", creationId)
        trackEvent("page_view", params)
    }
}
