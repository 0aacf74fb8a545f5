package com.dalveren.sz.luckyvideo.liveservice

import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.luckyvideo.LuckyVideoProvider

/** Told whether the video plug-in is installed, when a live page asks to preload it. */
class PreloadCallback(private val provider: LuckyVideoProvider.Companion) {
    fun onResult(installed: Boolean) {
        Logger2.info("LiveVideoProvider", "video plugin installed=$installed init=${provider.hasInit}")
    }
}
