package com.dalveren.sz.luckyvideo.publishvideo.appcall

import com.dalveren.sdk.event.EventListener2
import com.google.gson.JsonObject

/**
 * The state of the app's in-app call (`didReceiveInAppCallStatusUpdateEvent`), which the publish
 * page watches while it is open: 1, 2 and 3 are calls under way, 0 none.
 */
object ShopeeAppCallHelper {
    @Volatile
    @JvmStatic
    var callStatus = 0

    @JvmStatic
    val listener: EventListener2 = object : EventListener2() {
        override fun onEvent(obj: JsonObject?) {
            callStatus = obj?.get("status")?.takeIf { it.isJsonPrimitive }?.asInt ?: 0
        }
    }
}

/** The listener the publish page takes off the call events when it closes. */
val AppCallUnregisterHandler: EventListener2
    get() = ShopeeAppCallHelper.listener
