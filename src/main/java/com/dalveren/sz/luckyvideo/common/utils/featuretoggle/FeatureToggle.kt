package com.dalveren.sz.luckyvideo.common.utils.featuretoggle

/** The video module's feature switches. */
object FeatureToggle {
    @JvmStatic
    var openAppV2 = false

    @JvmStatic
    var monitorScreen = false

    @JvmStatic
    fun isOpenAppV2Enabled(): Boolean = openAppV2

    @JvmStatic
    fun isMonitorScreenEnabled(): Boolean = monitorScreen
}
