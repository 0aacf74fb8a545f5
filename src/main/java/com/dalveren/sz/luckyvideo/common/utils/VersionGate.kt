package com.dalveren.sz.luckyvideo.common.utils

/**
 * Whether the video pages' newer native handling is on: the module's experiment
 * `lucky_video_version_gate` set to "1" (off until the config sets it).
 */
object VersionGate {
    @JvmStatic
    fun isSupported(): Boolean = LuckyVideoConfig.get().experiments.getExperimentValue("lucky_video_version_gate") == "1"
}
