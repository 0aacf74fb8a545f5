package com.dalveren.sz.luckyvideo.common.utils

/**
 * Whether the video tab's page takes the newer preload path (the shared PreloadCenter) rather
 * than the classic tab loader; no config hands it in, so it is off.
 */
object VersionGate {
    @JvmStatic
    var enabled = false

    @JvmStatic
    fun isEnabled(): Boolean = enabled
}
