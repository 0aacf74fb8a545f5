package com.dalveren.sz.mediasdk.live.pub.logicbridge.utils

import com.dalveren.sz.mediasdk.live.pub.logicbridge.MediaEffectLogicBridge
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2

/** The live page's current bridge, which the panels' events go to. */
object LogicBridgeUtils {
    @JvmField
    var currentBridge: MediaEffectLogicBridge? = null

    @JvmStatic
    fun notifyEvent(event: Int) {
        Logger2.info("LogicBridgeUtils", "notifyEvent $event")
        currentBridge?.eventListener?.invoke(event)
    }
}
