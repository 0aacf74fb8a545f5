package com.dalveren.luban.ccms

import com.google.gson.annotations.SerializedName

data class CcmsDataClass(
        @SerializedName("common_config") val commonConfig: CcmsApmConfig.CommonConfig?,
        @SerializedName("launch_monitor") private val launchMonitor: CcmsApmConfig.LaunchMonitor,
        @SerializedName("launch2_monitor") private val launch2Monitor: CcmsApmConfig.Launch2Monitor,
        @SerializedName("storage_monitor") private val storageMonitor: CcmsApmConfig.StorageMonitor,
        @SerializedName("ui_monitor") private val uiMonitor: CcmsApmConfig.UiMonitor,
        @SerializedName("page_monitor") private val pageMonitor: CcmsApmConfig.PageMonitor,
        @SerializedName("network_monitor") private val networkMonitor: CcmsApmConfig.NetworkMonitor,
        @SerializedName("bugsnag_monitor") val bugsnagMonitor: CcmsApmConfig.BugsnagMonitor,
        @SerializedName("custom_event_monitor") val customEventMonitor: CcmsApmConfig.CustomEventMonitor,
        @SerializedName("custom_dashboard_monitor") val customDashboardMonitor: CcmsApmConfig.CustomDashboardMonitor,
        @SerializedName("image_monitor") val imageMonitor: CcmsApmConfig.ImageMonitor,
        @SerializedName("memory_usage_monitor") private val memoryUsageMonitor: CcmsApmConfig.MemoryUsageMonitor,
        @SerializedName("hermes_memory") val hermesMemory: CcmsApmConfig.HermesMemory,
        @SerializedName("tcp_network_monitor") private val tcpNetworkMonitor: CcmsApmConfig.TcpNetworkMonitor,
        @SerializedName("lcp_monitor") private val lcpMonitor: CcmsApmConfig.LcpMonitor,
        @SerializedName("block_monitor") val blockMonitor: CcmsApmConfig.BlockMonitor,
        @SerializedName("looper_monitor") private val looperMonitor: CcmsApmConfig.LooperMonitor,
        @SerializedName("io_monitor") val ioMonitor: CcmsApmConfig.IOMonitor,
        @SerializedName("koom_monitor") private val koomMonitor: CcmsApmConfig.KoomMonitor,
        @SerializedName("rnlag_monitor") private val rnlagMonitor: CcmsApmConfig.RNLagMonitor,
        @SerializedName("rnblock_monitor") private val rnBlockMonitor: CcmsApmConfig.RNBlockMonitor,
        @SerializedName("crash_protector_config") val crashProtectorConfig: CcmsApmConfig.CrashProtectConfig,
        @SerializedName("device_label_monitor") val deviceLabelMonitor: CcmsApmConfig.DeviceLabelMonitor,
        @SerializedName("rn_crash2_monitor") private val rnCrash2Monitor: CcmsApmConfig.RnCrash2Monitor,
        @SerializedName("applicatin_exit_monitor") val applicationExitMonitor: CcmsApmConfig.ApplicationExitMonitor,
        @SerializedName("page_exit_monitor") private val pageExitMonitor: CcmsApmConfig.PageExitMonitor,
        @SerializedName("fast_profile_monitor") val fastProfileMonitor: CcmsApmConfig.FastProfileMonitor,
        @SerializedName("js_profile_monitor") private val jsProfileMonitor: CcmsApmConfig.JSProfileMonitor,
        @SerializedName("dre_error_monitor") val dreErrorMonitor: CcmsApmConfig.DreErrorMonitor,
        @SerializedName("dre_non_fatal_monitor") val dreNonFatalMonitor: CcmsApmConfig.DreNonFatalMonitor,
        @SerializedName("dre_critical_non_fatal_monitor") val dreCriticalNonFatalMonitor: CcmsApmConfig.DreCriticalNonFatalMonitor,
        @SerializedName("denominator_report_monitor") val denominatorReportMonitor: CcmsApmConfig.DenominatorReportMonitor,
        @SerializedName("log_report") private val logReport: CcmsApmConfig.LogReport,
        @SerializedName("lock_monitor") private val lockMonitor: CcmsApmConfig.LockMonitor,
        @SerializedName("full_load_monitor") val fullLoadMonitor: CcmsApmConfig.FullLoadMonitor,
        @SerializedName("cpu_monitor") val cpuMonitor: CcmsApmConfig.CpuMonitor,
        @SerializedName("focus_window_monitor") val focusWindowMonitor: CcmsApmConfig.FocusWindowMonitor,
        @SerializedName("native_monitor") private val nativeMonitor: CcmsApmConfig.NativeMonitor,
        @SerializedName("lite_window") private val liteWindow: CcmsApmConfig.LiteWindow,
        private val powerMonitor: CcmsApmConfig.PowerMonitor
) {

    // Because this class defines equals itself, the data class does not generate one, but hashCode
    // is still generated from every constructor property. A property added to the constructor is
    // picked up by hashCode automatically and must also be added here. Otherwise two instances
    // could be equal while hashing differently, or the new field would be ignored when comparing.
    override fun equals(other: Any?): Boolean {
        // Same reference: skip the field-by-field walk.
        if (this === other) return true
        // Subclasses of Any with other types, and null, are never equal to this class.
        if (other !is CcmsDataClass) return false

        // commonConfig is nullable, so != here is null-safe. Two null values count as equal.
        if (commonConfig != other.commonConfig) return false
        if (launchMonitor != other.launchMonitor) return false
        if (launch2Monitor != other.launch2Monitor) return false
        if (storageMonitor != other.storageMonitor) return false
        if (uiMonitor != other.uiMonitor) return false
        if (pageMonitor != other.pageMonitor) return false
        if (networkMonitor != other.networkMonitor) return false
        if (bugsnagMonitor != other.bugsnagMonitor) return false
        if (customEventMonitor != other.customEventMonitor) return false
        if (customDashboardMonitor != other.customDashboardMonitor) return false
        if (imageMonitor != other.imageMonitor) return false
        if (memoryUsageMonitor != other.memoryUsageMonitor) return false
        if (hermesMemory != other.hermesMemory) return false
        if (tcpNetworkMonitor != other.tcpNetworkMonitor) return false
        if (lcpMonitor != other.lcpMonitor) return false
        if (blockMonitor != other.blockMonitor) return false
        if (looperMonitor != other.looperMonitor) return false
        if (ioMonitor != other.ioMonitor) return false
        if (koomMonitor != other.koomMonitor) return false
        if (rnlagMonitor != other.rnlagMonitor) return false
        if (rnBlockMonitor != other.rnBlockMonitor) return false
        if (crashProtectorConfig != other.crashProtectorConfig) return false
        if (deviceLabelMonitor != other.deviceLabelMonitor) return false
        if (rnCrash2Monitor != other.rnCrash2Monitor) return false
        if (applicationExitMonitor != other.applicationExitMonitor) return false
        if (pageExitMonitor != other.pageExitMonitor) return false
        if (fastProfileMonitor != other.fastProfileMonitor) return false
        if (jsProfileMonitor != other.jsProfileMonitor) return false
        if (dreErrorMonitor != other.dreErrorMonitor) return false
        if (dreNonFatalMonitor != other.dreNonFatalMonitor) return false
        if (dreCriticalNonFatalMonitor != other.dreCriticalNonFatalMonitor) return false
        if (denominatorReportMonitor != other.denominatorReportMonitor) return false
        if (logReport != other.logReport) return false
        if (lockMonitor != other.lockMonitor) return false
        if (fullLoadMonitor != other.fullLoadMonitor) return false
        if (cpuMonitor != other.cpuMonitor) return false
        if (focusWindowMonitor != other.focusWindowMonitor) return false
        if (nativeMonitor != other.nativeMonitor) return false
        if (liteWindow != other.liteWindow) return false
        if (powerMonitor != other.powerMonitor) return false

        // Reached only when all fields match. Every section, private ones included, is compared
        // through its own equals. The check order affects only how soon a mismatch returns, not
        // the result.
        return true
    }

}
