package com.dalveren.sz.luckyvideo.common.rn.preload.coldstart

import com.dalveren.sz.luckyvideo.common.rn.preload.RnPreloadManager
import com.dalveren.sz.luckyvideo.common.rn.preload.service.PreloadService

/**
 * Loads the video tab's first feed ahead of its opening, at a cold or hot start, through the
 * preload center the provider set.
 */
class ColdStartLoader(val startType: PreloadService.StartType) {
    enum class RecoupState { NONE, NEED_RECOUP_FOR_REQ_FAILED, RECOUP_COMPLETE }

    fun startLoader(isBoot: Boolean) {
        RnPreloadManager.preloadCenter?.load(startType.name, isBoot)
    }

    companion object {
        @JvmStatic
        @Volatile
        var recoupState = RecoupState.NONE
    }
}
