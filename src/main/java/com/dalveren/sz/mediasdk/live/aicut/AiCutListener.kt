package com.dalveren.sz.mediasdk.live.aicut

import com.dalveren.sz.mediasdk.event.MediaChromaMattingParamsEvent
import com.dalveren.sz.sspcamera.SSPCameraChromaMattingConfig

/** What the AI cut view asks of its panel: the matting config, the events it sends, its result. */
interface AiCutListener {
    fun onAiCutResult(on: Boolean)

    fun getCurrentConfig(): SSPCameraChromaMattingConfig?

    fun postEvent(ev: MediaChromaMattingParamsEvent)
}
