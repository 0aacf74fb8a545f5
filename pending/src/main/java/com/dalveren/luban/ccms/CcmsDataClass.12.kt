package com.dalveren.luban.ccms

import com.google.gson.annotations.SerializedName

/**
 * Gson binds each property to the JSON key named in its SerializedName, so Kotlin properties can
 * be renamed freely, but a key string must stay exactly as the payload spells it, including
 * "applicatin_exit_monitor". powerMonitor has no annotation, so its key is the field name
 * "powerMonitor" itself, and renaming that property changes the key it reads. Only commonConfig is
 * declared nullable. Gson can build this class without running its constructor, so Kotlin's null
 * checks are skipped, and a section missing from the JSON may still come through as null in a
 * property typed non-null.
 */
data class CcmsDataClass constructor(
    @SerializedName("common_config") val commonConfig: CcmsApmConfig.CommonConfig?,
    @SerializedName("launch_monitor") val launchMonitor: CcmsApmConfig.LaunchMonitor,
    @SerializedName("launch2_monitor") val launch2Monitor: CcmsApmConfig.Launch2Monitor,
    @SerializedName("storage_monitor") val storageMonitor: CcmsApmConfig.StorageMonitor,
    @SerializedName("ui_monitor") val uiMonitor: CcmsApmConfig.UiMonitor,
    @SerializedName("page_monitor") val pageMonitor: CcmsApmConfig.PageMonitor,
    @SerializedName("network_monitor") val networkMonitor: CcmsApmConfig.NetworkMonitor,
    @SerializedName("bugsnag_monitor") val bugsnagMonitor: CcmsApmConfig.BugsnagMonitor,
    @SerializedName("custom_event_monitor") val customEventMonitor: CcmsApmConfig.CustomEventMonitor,
    @SerializedName("custom_dashboard_monitor") val customDashboardMonitor: CcmsApmConfig.CustomDashboardMonitor,
    @SerializedName("image_monitor") val imageMonitor: CcmsApmConfig.ImageMonitor,
    @SerializedName("memory_usage_monitor") val memoryUsageMonitor: CcmsApmConfig.MemoryUsageMonitor,
    @SerializedName("hermes_memory") val hermesMemory: CcmsApmConfig.HermesMemory,
    @SerializedName("tcp_network_monitor") val tcpNetworkMonitor: CcmsApmConfig.TcpNetworkMonitor,
    @SerializedName("lcp_monitor") val lcpMonitor: CcmsApmConfig.LcpMonitor,
    @SerializedName("block_monitor") val blockMonitor: CcmsApmConfig.BlockMonitor,
    @SerializedName("looper_monitor") val looperMonitor: CcmsApmConfig.LooperMonitor,
    @SerializedName("io_monitor") val ioMonitor: CcmsApmConfig.IOMonitor,
    @SerializedName("koom_monitor") val koomMonitor: CcmsApmConfig.KoomMonitor,
    @SerializedName("rnlag_monitor") val rnlagMonitor: CcmsApmConfig.RNLagMonitor,
    @SerializedName("rnblock_monitor") val rnBlockMonitor: CcmsApmConfig.RNBlockMonitor,
    @SerializedName("crash_protector_config") val crashProtectorConfig: CcmsApmConfig.CrashProtectConfig,
    @SerializedName("device_label_monitor") val deviceLabelMonitor: CcmsApmConfig.DeviceLabelMonitor,
    @SerializedName("rn_crash2_monitor") val rnCrash2Monitor: CcmsApmConfig.RnCrash2Monitor,
    @SerializedName("applicatin_exit_monitor") val applicationExitMonitor: CcmsApmConfig.ApplicationExitMonitor,
    @SerializedName("page_exit_monitor") val pageExitMonitor: CcmsApmConfig.PageExitMonitor,
    @SerializedName("fast_profile_monitor") val fastProfileMonitor: CcmsApmConfig.FastProfileMonitor,
    @SerializedName("js_profile_monitor") val jsProfileMonitor: CcmsApmConfig.JSProfileMonitor,
    @SerializedName("dre_error_monitor") val dreErrorMonitor: CcmsApmConfig.DreErrorMonitor,
    @SerializedName("dre_non_fatal_monitor") val dreNonFatalMonitor: CcmsApmConfig.DreNonFatalMonitor,
    @SerializedName("dre_critical_non_fatal_monitor") val dreCriticalNonFatalMonitor: CcmsApmConfig.DreCriticalNonFatalMonitor,
    @SerializedName("denominator_report_monitor") val denominatorReportMonitor: CcmsApmConfig.DenominatorReportMonitor,
    @SerializedName("log_report") val logReport: CcmsApmConfig.LogReport,
    @SerializedName("lock_monitor") val lockMonitor: CcmsApmConfig.LockMonitor,
    @SerializedName("full_load_monitor") val fullLoadMonitor: CcmsApmConfig.FullLoadMonitor,
    @SerializedName("cpu_monitor") val cpuMonitor: CcmsApmConfig.CpuMonitor,
    @SerializedName("focus_window_monitor") val focusWindowMonitor: CcmsApmConfig.FocusWindowMonitor,
    @SerializedName("native_monitor") val nativeMonitor: CcmsApmConfig.NativeMonitor,
    @SerializedName("lite_window") val liteWindow: CcmsApmConfig.LiteWindow,
    val powerMonitor: CcmsApmConfig.PowerMonitor,
) {

}
