/*
 * Two event listeners mark the current video tab status visible on a show event and hidden on a
 * hide event, without reading the event's JSON, so the last event handled decides the state.
 */
package com.dalveren.sz.luckyvideo.common.rn.preload

import com.dalveren.sdk.event.EventListener2
import com.dalveren.sz.luckyvideo.common.videotab.VideoTabStatus
import com.dalveren.sz.luckyvideo.nativeplayer.PreloadCenter
import com.google.gson.JsonObject

/** Keeps the video tab's visibility from the app's tab events. */
object TabNativeHelper {
    @JvmStatic
    var preloadCenter: PreloadCenter? = null

    @JvmField
    val onTabShow = object : EventListener2() {
        override fun onEvent(obj: JsonObject?) {
            VideoTabStatus.current.isVisible = true
        }
    }

    @JvmField
    val onTabHide = object : EventListener2() {
        override fun onEvent(obj: JsonObject?) {
            VideoTabStatus.current.isVisible = false
        }
    }
}
