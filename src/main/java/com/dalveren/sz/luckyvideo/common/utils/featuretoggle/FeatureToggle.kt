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

    /** The switches named by key, as the feed player asks for them; none is set, so each is off. */
    @JvmStatic
    val switches: MutableSet<String> = HashSet()

    @JvmStatic
    fun isEnabled(key: String): Boolean = switches.contains(key)

    @JvmStatic
    fun isOn(key: String): Boolean = switches.contains(key)

    @JvmStatic
    var duet = false

    @JvmStatic
    var stitch = false

    @JvmStatic
    fun isDuetEnabled(): Boolean = duet

    @JvmStatic
    fun isStitchEnabled(): Boolean = stitch

    @JvmStatic
    var voucherLabel = false

    @JvmStatic
    fun isVoucherLabelEnabled(): Boolean = voucherLabel
}
