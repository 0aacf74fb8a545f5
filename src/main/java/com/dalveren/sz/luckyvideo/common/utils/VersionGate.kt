package com.dalveren.sz.luckyvideo.common.utils

/**
 * Whether the video pages' newer native handling is on (for the video tab, the shared PreloadCenter's preload path
 * rather than the classic tab loader): the module's experiment `lucky_video_version_gate` set to "1" (off until the
 * config sets it).
 */
object VersionGate {
    @JvmStatic
    fun isSupported(): Boolean = LuckyVideoConfig.get().experiments.getExperimentValue("lucky_video_version_gate") == "1"

    @JvmStatic
    fun isEnabled(): Boolean = isSupported()
}
