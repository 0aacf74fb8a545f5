package com.dalveren.luban.ccms

import com.appsflyer.internal.interfaces.IAFz3z
import com.appsflyer.internal.model.AFz2aModel
import com.google.gson.annotations.SerializedName
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC

/**
 * Holds the APM config that Gson parses; each field is filled from the JSON key in its
 * SerializedName. Every field except commonConfig is lateinit, so a key missing from the payload
 * leaves that field unassigned. Its getter, and hashCode, then throw
 * UninitializedPropertyAccessException.
 */
class CcmsDataClass {

    // 通用配置
    @SerializedName("common_config")
    private var commonConfig: CcmsApmConfig.CommonConfig? = null

    // 启动耗时
    @SerializedName("launch_monitor")
    private lateinit var launchMonitor: CcmsApmConfig.LaunchMonitor

    // 启动耗时
    @SerializedName("launch2_monitor")
    private lateinit var launch2Monitor: CcmsApmConfig.Launch2Monitor

    // 存储监控
    @SerializedName("storage_monitor")
    private lateinit var storageMonitor: CcmsApmConfig.StorageMonitor

    // UI 监控
    @SerializedName("ui_monitor")
    private lateinit var uiMonitor: CcmsApmConfig.UiMonitor

    // 页面流转耗时
    @SerializedName("page_monitor")
    private lateinit var pageMonitor: CcmsApmConfig.PageMonitor

    // 网络监控
    @SerializedName("network_monitor")
    private lateinit var networkMonitor: CcmsApmConfig.NetworkMonitor

    @SerializedName("bugsnag_monitor")
    private lateinit var bugsnagMonitor: CcmsApmConfig.BugsnagMonitor

    // 自定义事件监控
    @SerializedName("custom_event_monitor")
    private lateinit var customEventMonitor: CcmsApmConfig.CustomEventMonitor

    // 自定义多维度监控
    @SerializedName("custom_dashboard_monitor")
    private lateinit var customDashboardMonitor: CcmsApmConfig.CustomDashboardMonitor

    // 图片监控
    @SerializedName("image_monitor")
    private lateinit var imageMonitor: CcmsApmConfig.ImageMonitor

    // 内存数据
    @SerializedName("memory_usage_monitor")
    private lateinit var memoryUsageMonitor: CcmsApmConfig.MemoryUsageMonitor

    // hermes 内存数据
    @SerializedName("hermes_memory")
    private lateinit var hermesMemory: CcmsApmConfig.HermesMemory

    @SerializedName("tcp_network_monitor")
    private lateinit var tcpNetworkMonitor: CcmsApmConfig.TcpNetworkMonitor

    @SerializedName("lcp_monitor")
    private lateinit var lcpMonitor: CcmsApmConfig.LcpMonitor

    @SerializedName("block_monitor")
    private lateinit var blockMonitor: CcmsApmConfig.BlockMonitor

    @SerializedName("looper_monitor")
    private lateinit var looperMonitor: CcmsApmConfig.LooperMonitor

    @SerializedName("io_monitor")
    private lateinit var ioMonitor: CcmsApmConfig.IOMonitor

    // KOOM OOM监控
    @SerializedName("koom_monitor")
    private lateinit var koomMonitor: CcmsApmConfig.KoomMonitor

    @SerializedName("rnlag_monitor")
    private lateinit var rnlagMonitor: CcmsApmConfig.RNLagMonitor

    @SerializedName("rnblock_monitor")
    private lateinit var rnBlockMonitor: CcmsApmConfig.RNBlockMonitor

    @SerializedName("crash_protector_config")
    private lateinit var crashProtectorConfig: CcmsApmConfig.CrashProtectConfig

    @SerializedName("device_label_monitor")
    private lateinit var deviceLabelMonitor: CcmsApmConfig.DeviceLabelMonitor

    @SerializedName("rn_crash2_monitor")
    private lateinit var rnCrash2Monitor: CcmsApmConfig.RnCrash2Monitor

    /**
     * Gson matches this key literally, so the payload must use this exact spelling for the field
     * to be filled.
     */
    @SerializedName("applicatin_exit_monitor")
    private lateinit var applicationExitMonitor: CcmsApmConfig.ApplicationExitMonitor

    @SerializedName("page_exit_monitor")
    private lateinit var pageExitMonitor: CcmsApmConfig.PageExitMonitor

    @SerializedName("fast_profile_monitor")
    private lateinit var fastProfileMonitor: CcmsApmConfig.FastProfileMonitor

    @SerializedName("js_profile_monitor")
    private lateinit var jsProfileMonitor: CcmsApmConfig.JSProfileMonitor

    @SerializedName("dre_error_monitor")
    private lateinit var dreErrorMonitor: CcmsApmConfig.DreErrorMonitor

    @SerializedName("dre_non_fatal_monitor")
    private lateinit var dreNonFatalMonitor: CcmsApmConfig.DreNonFatalMonitor

    @SerializedName("dre_critical_non_fatal_monitor")
    private lateinit var dreCriticalNonFatalMonitor: CcmsApmConfig.DreCriticalNonFatalMonitor

    @SerializedName("denominator_report_monitor")
    private lateinit var denominatorReportMonitor: CcmsApmConfig.DenominatorReportMonitor

    @SerializedName("log_report")
    private lateinit var logReport: CcmsApmConfig.LogReport

    @SerializedName("lock_monitor")
    private lateinit var lockMonitor: CcmsApmConfig.LockMonitor

    @SerializedName("full_load_monitor")
    private lateinit var fullLoadMonitor: CcmsApmConfig.FullLoadMonitor

    @SerializedName("cpu_monitor")
    private lateinit var cpuMonitor: CcmsApmConfig.CpuMonitor

    @SerializedName("native_monitor")
    private lateinit var nativeMonitor: CcmsApmConfig.NativeMonitor

    @SerializedName("lite_window")
    private lateinit var liteWindow: CcmsApmConfig.LiteWindow

    @SerializedName("power_monitor")
    private lateinit var powerMonitor: CcmsApmConfig.PowerMonitor

    companion object {
        // Hook consulted by instrumented methods; when it takes over a call, the method returns early
        @JvmField
        var perfEntry: IAFz3z? = null
    }

    /**
     * Throws UninitializedPropertyAccessException if js_profile_monitor was absent from the parsed
     * JSON and no setter ran. The same holds for every getter below.
     */
    fun getJsProfileMonitor(): CcmsApmConfig.JSProfileMonitor {
        return jsProfileMonitor
    }

    fun getKoomMonitor(): CcmsApmConfig.KoomMonitor {
        return koomMonitor
    }

    fun getLaunch2Monitor(): CcmsApmConfig.Launch2Monitor {
        return launch2Monitor
    }

    fun getLaunchMonitor(): CcmsApmConfig.LaunchMonitor {
        return launchMonitor
    }

    fun getLcpMonitor(): CcmsApmConfig.LcpMonitor {
        return lcpMonitor
    }

    fun getLiteWindow(): CcmsApmConfig.LiteWindow {
        return liteWindow
    }

    fun getLockMonitor(): CcmsApmConfig.LockMonitor {
        return lockMonitor
    }

    fun getLogReport(): CcmsApmConfig.LogReport {
        return logReport
    }

    fun getLooperMonitor(): CcmsApmConfig.LooperMonitor {
        return looperMonitor
    }

    fun getMemoryUsageMonitor(): CcmsApmConfig.MemoryUsageMonitor {
        return memoryUsageMonitor
    }

    fun getNativeMonitor(): CcmsApmConfig.NativeMonitor {
        return nativeMonitor
    }

    fun getNetworkMonitor(): CcmsApmConfig.NetworkMonitor {
        return networkMonitor
    }

    fun getPageExitMonitor(): CcmsApmConfig.PageExitMonitor {
        return pageExitMonitor
    }

    fun getPageMonitor(): CcmsApmConfig.PageMonitor {
        return pageMonitor
    }

    fun getPowerMonitor(): CcmsApmConfig.PowerMonitor {
        return powerMonitor
    }

    fun getRnBlockMonitor(): CcmsApmConfig.RNBlockMonitor {
        return rnBlockMonitor
    }

    fun getRnCrash2Monitor(): CcmsApmConfig.RnCrash2Monitor {
        return rnCrash2Monitor
    }

    fun getRnlagMonitor(): CcmsApmConfig.RNLagMonitor {
        return rnlagMonitor
    }

    fun getStorageMonitor(): CcmsApmConfig.StorageMonitor {
        return storageMonitor
    }

    fun getTcpNetworkMonitor(): CcmsApmConfig.TcpNetworkMonitor {
        return tcpNetworkMonitor
    }

    fun getUiMonitor(): CcmsApmConfig.UiMonitor {
        return uiMonitor
    }

    /**
     * Combines commonConfig and every monitor field into one hash. The hook is asked first, with
     * an empty argument array, no parameter types and Int as the return type, because this method
     * takes no arguments. A single unassigned lateinit field makes this throw.
     */
    override fun hashCode(): Int {
        val quickPatch: AFz2aModel =
            ShPerfA.perf(
                arrayOf<Any?>(),
                this, perfEntry, false, 126, arrayOf<Class<*>>(), Int::class.java
            )

        // When the hook reports on, its result replaces the computed hash. The cast requires that
        // result to be a boxed Int.
        if (quickPatch.on) {
            return quickPatch.result as Int
        }
        // commonConfig is the only nullable field, so it alone contributes 0 instead of throwing
        // when absent.
        var result = commonConfig?.hashCode() ?: 0
        // Each step is result = 31 * result + fieldHash, so field order matters. A running value
        // of 5 followed by a field hash of 7 gives 31 * 5 + 7 = 162; swapping them gives 31 * 7 +
        // 5 = 222. Int arithmetic wraps on overflow without error.
        result = 31 * result + launchMonitor.hashCode()
        result = 31 * result + launch2Monitor.hashCode()
        result = 31 * result + storageMonitor.hashCode()
        result = 31 * result + uiMonitor.hashCode()
        result = 31 * result + pageMonitor.hashCode()
        result = 31 * result + networkMonitor.hashCode()
        result = 31 * result + bugsnagMonitor.hashCode()
        result = 31 * result + customEventMonitor.hashCode()
        result = 31 * result + customDashboardMonitor.hashCode()
        result = 31 * result + imageMonitor.hashCode()
        result = 31 * result + memoryUsageMonitor.hashCode()
        result = 31 * result + hermesMemory.hashCode()
        result = 31 * result + tcpNetworkMonitor.hashCode()
        result = 31 * result + lcpMonitor.hashCode()
        result = 31 * result + blockMonitor.hashCode()
        result = 31 * result + looperMonitor.hashCode()
        result = 31 * result + ioMonitor.hashCode()
        result = 31 * result + koomMonitor.hashCode()
        result = 31 * result + rnlagMonitor.hashCode()
        result = 31 * result + rnBlockMonitor.hashCode()
        result = 31 * result + crashProtectorConfig.hashCode()
        result = 31 * result + deviceLabelMonitor.hashCode()
        result = 31 * result + rnCrash2Monitor.hashCode()
        result = 31 * result + applicationExitMonitor.hashCode()
        result = 31 * result + pageExitMonitor.hashCode()
        result = 31 * result + fastProfileMonitor.hashCode()
        result = 31 * result + jsProfileMonitor.hashCode()
        result = 31 * result + dreErrorMonitor.hashCode()
        result = 31 * result + dreNonFatalMonitor.hashCode()
        result = 31 * result + dreCriticalNonFatalMonitor.hashCode()
        result = 31 * result + denominatorReportMonitor.hashCode()
        result = 31 * result + logReport.hashCode()
        result = 31 * result + lockMonitor.hashCode()
        result = 31 * result + fullLoadMonitor.hashCode()
        result = 31 * result + cpuMonitor.hashCode()
        result = 31 * result + focusWindowMonitor.hashCode()
        result = 31 * result + nativeMonitor.hashCode()
        result = 31 * result + liteWindow.hashCode()
        result = 31 * result + powerMonitor.hashCode()
        return result
    }

    /**
     * The setters use three hook styles: ShPerfA, ShPerfB and ShPerfC. In all of them, when the
     * hook takes the call the field is left unchanged. For a field that was never set, that means
     * it stays unassigned.
     */
    fun setApplicationExitMonitor(applicationExitMonitor: CcmsApmConfig.ApplicationExitMonitor) {
        // Both the on check and the perf call run only when perfEntry is non-null.
        if (ShPerfC.checkNotNull(perfEntry)) {
            // on decides whether to intercept, and perf then runs the hooked call. Both receive
            // the same arguments, number, parameter types and Void.TYPE return type, so the two
            // calls must be kept in step.
            if (ShPerfC.on(arrayOf<Any?>(applicationExitMonitor),
                    this as Any?, perfEntry, false, 131, arrayOf<Class<*>>(
                        CcmsApmConfig.ApplicationExitMonitor::class.java), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any?>(applicationExitMonitor),
                    this as Any?, perfEntry, false, 131, arrayOf<Class<*>>(
                        CcmsApmConfig.ApplicationExitMonitor::class.java), Void.TYPE)
                // Returning here skips the assignment below, so the hook fully replaces the
                // setter.
                return
            }
        }

        // Reached when perfEntry is null or when on returns false.
        this.applicationExitMonitor = applicationExitMonitor
    }

    fun setBlockMonitor(blockMonitor: CcmsApmConfig.BlockMonitor) {
        // No null check on perfEntry comes before this call, unlike the ShPerfB and ShPerfC
        // setters. Only the on flag of the returned model is read, and a true flag skips the
        // assignment.
        if (ShPerfA.perf(arrayOf<Any?>(blockMonitor),
                this as Any?, perfEntry, false, 132, arrayOf<Class<*>>(CcmsApmConfig.BlockMonitor::class.java), Void.TYPE).on) {
            return
        }

        this.blockMonitor = blockMonitor
    }

    fun setBugsnagMonitor(bugsnagMonitor: CcmsApmConfig.BugsnagMonitor) {
        // let skips the hook entirely when perfEntry is null. quickPatch then stays null and the
        // assignment goes ahead.
        val quickPatch = perfEntry?.let {
            ShPerfB.perf(arrayOf<Any?>(bugsnagMonitor),
                this as Any?, it, false, 133, arrayOf<Class<*>>(CcmsApmConfig.BugsnagMonitor::class.java), Void.TYPE)
        }

        // Element 0 of the returned array must be a Boolean, or the cast throws. True means the
        // hook handled the call.
        if (quickPatch != null && quickPatch[0] as Boolean) {
            return
        }

        this.bugsnagMonitor = bugsnagMonitor
    }

    /**
     * This setter has no hook and accepts null, which hashCode treats as 0.
     */
    fun setCommonConfig(commonConfig: CcmsApmConfig.CommonConfig?) {
        this.commonConfig = commonConfig
    }

    fun setCpuMonitor(cpuMonitor: CcmsApmConfig.CpuMonitor) {
        if (ShPerfA.perf(arrayOf<Any?>(cpuMonitor),
                this as Any?, perfEntry, false, 135, arrayOf<Class<*>>(CcmsApmConfig.CpuMonitor::class.java), Void.TYPE).on) {
            return
        }

        this.cpuMonitor = cpuMonitor
    }

    fun setCrashProtectorConfig(crashProtectorConfig: 
        CcmsApmConfig.CrashProtectConfig) {
        val quickPatch = perfEntry?.let {
            ShPerfB.perf(arrayOf<Any?>(crashProtectorConfig),
                this as Any?, it, false, 136, arrayOf<Class<*>>(CcmsApmConfig.CrashProtectConfig::class.java), Void.TYPE)
        }

        if (quickPatch != null && quickPatch[0] as Boolean) {
            return
        }

        this.crashProtectorConfig = crashProtectorConfig
    }

    fun setCustomDashboardMonitor(customDashboardMonitor: CcmsApmConfig.CustomDashboardMonitor) {
        // Same two-step pattern as setApplicationExitMonitor. The number passed to on and perf
        // must match here too.
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(arrayOf<Any?>(customDashboardMonitor),
                    this as Any?, perfEntry, false, 137, arrayOf<Class<*>>(
                        CcmsApmConfig.CustomDashboardMonitor::class.java), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any?>(customDashboardMonitor),
                    this as Any?, perfEntry, false, 137, arrayOf<Class<*>>(
                        CcmsApmConfig.CustomDashboardMonitor::class.java), Void.TYPE)
                return
            }
        }

        this.customDashboardMonitor = customDashboardMonitor
    }

    fun setCustomEventMonitor(customEventMonitor: CcmsApmConfig.CustomEventMonitor) {
        // Same as setBlockMonitor: the model is requested even when perfEntry is null.
        if (ShPerfA.perf(arrayOf<Any?>(customEventMonitor),
                this as Any?, perfEntry, false, 138, arrayOf<Class<*>>(CcmsApmConfig.CustomEventMonitor::class.java), Void.TYPE).on) {
            return
        }

        this.customEventMonitor = customEventMonitor
    }

    fun setDenominatorReportMonitor(denominatorReportMonitor: 
        CcmsApmConfig.DenominatorReportMonitor) {
        // Same as setBugsnagMonitor: with no hook installed, quickPatch is null and the field is
        // assigned.
        val quickPatch = perfEntry?.let {
            ShPerfB.perf(arrayOf<Any?>(denominatorReportMonitor),
                this as Any?, it, false, 139, arrayOf<Class<*>>(CcmsApmConfig.DenominatorReportMonitor::class.java), Void.TYPE)
        }

        if (quickPatch != null && quickPatch[0] as Boolean) {
            return
        }

        this.denominatorReportMonitor = denominatorReportMonitor
    }

    fun setDeviceLabelMonitor(deviceLabelMonitor: CcmsApmConfig.DeviceLabelMonitor) {
        // Same two-step pattern as the other ShPerfC setters.
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(arrayOf<Any?>(deviceLabelMonitor),
                    this as Any?, perfEntry, false, 140, arrayOf<Class<*>>(
                        CcmsApmConfig.DeviceLabelMonitor::class.java), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any?>(deviceLabelMonitor),
                    this as Any?, perfEntry, false, 140, arrayOf<Class<*>>(
                        CcmsApmConfig.DeviceLabelMonitor::class.java), Void.TYPE)
                return
            }
        }

        this.deviceLabelMonitor = deviceLabelMonitor
    }

    fun setDreCriticalNonFatalMonitor(dreCriticalNonFatalMonitor: CcmsApmConfig.DreCriticalNonFatalMonitor) {
        // Only the on flag is read; any result in the model is ignored because the method returns
        // nothing.
        if (ShPerfA.perf(arrayOf<Any?>(dreCriticalNonFatalMonitor),
                this as Any?, perfEntry, false, 141, arrayOf<Class<*>>(CcmsApmConfig.DreCriticalNonFatalMonitor::class.java), Void.TYPE).on) {
            return
        }

        this.dreCriticalNonFatalMonitor = dreCriticalNonFatalMonitor
    }

    fun setDreErrorMonitor(dreErrorMonitor: CcmsApmConfig.DreErrorMonitor) {
        // Same as setBugsnagMonitor; the hook is skipped when perfEntry is null.
        val quickPatch = perfEntry?.let {
            ShPerfB.perf(arrayOf<Any?>(dreErrorMonitor),
                this as Any?, it, false, 142, arrayOf<Class<*>>(CcmsApmConfig.DreErrorMonitor::class.java), Void.TYPE)
        }

        if (quickPatch != null && quickPatch[0] as Boolean) {
            return
        }

        this.dreErrorMonitor = dreErrorMonitor
    }

    fun setDreNonFatalMonitor(dreNonFatalMonitor: CcmsApmConfig.DreNonFatalMonitor) {
        // Same two-step pattern as the other ShPerfC setters.
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(arrayOf<Any?>(dreNonFatalMonitor),
                    this as Any?, perfEntry, false, 143, arrayOf<Class<*>>(
                        CcmsApmConfig.DreNonFatalMonitor::class.java), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any?>(dreNonFatalMonitor),
                    this as Any?, perfEntry, false, 143, arrayOf<Class<*>>(
                        CcmsApmConfig.DreNonFatalMonitor::class.java), Void.TYPE)
                return
            }
        }

        this.dreNonFatalMonitor = dreNonFatalMonitor
    }

    fun setFastProfileMonitor(fastProfileMonitor: CcmsApmConfig.FastProfileMonitor) {
        // Same as setBlockMonitor.
        if (ShPerfA.perf(arrayOf<Any?>(fastProfileMonitor),
                this as Any?, perfEntry, false, 144, arrayOf<Class<*>>(CcmsApmConfig.FastProfileMonitor::class.java), Void.TYPE).on) {
            return
        }

        this.fastProfileMonitor = fastProfileMonitor
    }

    fun setFocusWindowMonitor(focusWindowMonitor: CcmsApmConfig.FocusWindowMonitor) {
        val quickPatch = perfEntry?.let {
            ShPerfB.perf(arrayOf<Any?>(focusWindowMonitor),
                this as Any?, it, false, 145, arrayOf<Class<*>>(CcmsApmConfig.FocusWindowMonitor::class.java), Void.TYPE)
        }

        if (quickPatch != null && quickPatch[0] as Boolean) {
            return
        }

        this.focusWindowMonitor = focusWindowMonitor
    }

    fun setFullLoadMonitor(fullLoadMonitor: CcmsApmConfig.FullLoadMonitor) {
        // Same two-step pattern as the other ShPerfC setters.
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(arrayOf<Any?>(fullLoadMonitor),
                    this as Any?, perfEntry, false, 146, arrayOf<Class<*>>(
                        CcmsApmConfig.FullLoadMonitor::class.java), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any?>(fullLoadMonitor),
                    this as Any?, perfEntry, false, 146, arrayOf<Class<*>>(
                        CcmsApmConfig.FullLoadMonitor::class.java), Void.TYPE)
                return
            }
        }

        this.fullLoadMonitor = fullLoadMonitor
    }

    fun setHermesMemory(hermesMemory: CcmsApmConfig.HermesMemory) {
        // Same as setBlockMonitor.
        if (ShPerfA.perf(arrayOf<Any?>(hermesMemory),
                this as Any?, perfEntry, false, 147, arrayOf<Class<*>>(CcmsApmConfig.HermesMemory::class.java), Void.TYPE).on) {
            return
        }

        this.hermesMemory = hermesMemory
    }

    fun setImageMonitor(imageMonitor: CcmsApmConfig.ImageMonitor) {
        // Same as setBugsnagMonitor.
        val quickPatch = perfEntry?.let {
            ShPerfB.perf(arrayOf<Any?>(imageMonitor),
                this as Any?, it, false, 148, arrayOf<Class<*>>(CcmsApmConfig.ImageMonitor::class.java), Void.TYPE)
        }

        if (quickPatch != null && quickPatch[0] as Boolean) {
            return
        }

        this.imageMonitor = imageMonitor
    }

    fun setIoMonitor(ioMonitor: CcmsApmConfig.IOMonitor) {
        // Same two-step pattern as the other ShPerfC setters.
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(arrayOf<Any?>(ioMonitor),
                    this as Any?, perfEntry, false, 149, arrayOf<Class<*>>(
                        CcmsApmConfig.IOMonitor::class.java), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any?>(ioMonitor),
                    this as Any?, perfEntry, false, 149, arrayOf<Class<*>>(
                        CcmsApmConfig.IOMonitor::class.java), Void.TYPE)
                return
            }
        }

        this.ioMonitor = ioMonitor
    }

}
