package com.dalveren.sz.mediasdk.live.pub.logicbridge

import com.dalveren.sz.mediasdk.live.pub.config.SSZMediaStickerPanelConfig
import com.dalveren.sz.mediasdk.live.sticker.StickerPanelProcessor

/** The sticker panel set up on a bridge: its config and, with a sticker container, its processor. */
class LogicBridgeState {
    var config: SSZMediaStickerPanelConfig? = null
    var stickerProcessor: StickerPanelProcessor? = null

    fun release() {
        stickerProcessor?.release()
        stickerProcessor = null
        config = null
    }
}
