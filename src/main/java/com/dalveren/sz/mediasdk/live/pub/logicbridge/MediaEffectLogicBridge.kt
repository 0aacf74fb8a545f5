package com.dalveren.sz.mediasdk.live.pub.logicbridge

import com.dalveren.sz.mediasdk.live.pub.logicbridge.utils.LogicBridgeUtils

/**
 * What ties the live page's effect panels to its logic: the page's effect config (its business and
 * where it comes from), the sticker panel's state while one is set up, and who hears the panels'
 * events ([LogicBridgeUtils.notifyEvent]). The bridge made last is the current one.
 */
open class MediaEffectLogicBridge(val effectConfig: EffectConfig) {
    var state: LogicBridgeState? = null

    var eventListener: ((Int) -> Unit)? = null

    init {
        LogicBridgeUtils.currentBridge = this
    }

    class EffectConfig(val businessId: String?, val sourceScene: String?, val sourcePage: String?)
}
