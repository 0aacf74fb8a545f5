package com.dalveren.sz.mediasdk.live.camera.monitor

import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger

/** The live camera's record of green-screen use: the background and the cut modes in use. */
object GreenScreenMonitor {
    private const val TAG = "GreenScreenMonitor"

    @JvmStatic
    fun reportUse(used: Boolean, backgroundId: String, manualCut: Boolean, aiCut: Boolean, safeFrame: Boolean) {
        MediaLogger.info(TAG, "green screen used = $used, background = $backgroundId, manualCut = $manualCut, " +
            "aiCut = $aiCut, safeFrame = $safeFrame")
    }
}
