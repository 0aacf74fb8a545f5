package com.dalveren.sz.mediasdk.live.pub.logicbridge.utils

import com.dalveren.sz.mediasdk.live.pub.logicbridge.MediaEffectLogicBridge
import com.dalveren.sz.mediasdk.live.pub.logicbridge.SSZMediaLiveEffectComposePanelPresenter
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2

/** The live page's current bridge, which the panels' events go to, and its effect panel. */
object LogicBridgeUtils {
    @JvmField
    var currentBridge: MediaEffectLogicBridge? = null

    @JvmField
    var currentPanel: SSZMediaLiveEffectComposePanelPresenter? = null

    @JvmStatic
    fun notifyEvent(event: Int) {
        Logger2.info("LogicBridgeUtils", "notifyEvent $event")
        currentBridge?.eventListener?.invoke(event)
    }
}
