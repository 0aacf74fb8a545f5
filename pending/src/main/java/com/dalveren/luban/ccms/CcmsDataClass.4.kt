package com.dalveren.luban.ccms

import com.appsflyer.internal.interfaces.IAFz3z
import com.appsflyer.internal.model.AFz2aModel
import com.google.gson.annotations.SerializedName
import com.dalveren.luban.ccms.CcmsApmConfig.*
import com.dalveren.perf.ShPerfA

class CcmsDataClass @JvmOverloads constructor(
    @SerializedName("common_config") private var commonConfig: CommonConfig? = CommonConfig(),
    @SerializedName("launch_monitor") private var launchMonitor: LaunchMonitor = LaunchMonitor(),
    @SerializedName("launch2_monitor") private var launch2Monitor: Launch2Monitor = Launch2Monitor(),
    @SerializedName("storage_monitor") private var storageMonitor: StorageMonitor = StorageMonitor(),
    @SerializedName("ui_monitor") private var uiMonitor: UiMonitor = UiMonitor(),
    @SerializedName("page_monitor") private var pageMonitor: PageMonitor = PageMonitor(),
    @SerializedName("network_monitor") private var networkMonitor: NetworkMonitor = NetworkMonitor(),
    @SerializedName("bugsnag_monitor") private var bugsnagMonitor: BugsnagMonitor = BugsnagMonitor(),
    @SerializedName("custom_event_monitor") private var customEventMonitor: CustomEventMonitor = CustomEventMonitor(),
    @SerializedName("custom_dashboard_monitor") private var customDashboardMonitor: CustomDashboardMonitor = CustomDashboardMonitor(),
    @SerializedName("image_monitor") private var imageMonitor: ImageMonitor = ImageMonitor(),
    @SerializedName("memory_usage_monitor") private var memoryUsageMonitor: MemoryUsageMonitor = MemoryUsageMonitor(),
    @SerializedName("hermes_memory") private var hermesMemory: HermesMemory = HermesMemory(),
    @SerializedName("tcp_network_monitor") private var tcpNetworkMonitor: TcpNetworkMonitor = TcpNetworkMonitor(),
    @SerializedName("lcp_monitor") private var lcpMonitor: LcpMonitor = LcpMonitor(),
    @SerializedName("block_monitor") private var blockMonitor: BlockMonitor = BlockMonitor(),
    @SerializedName("looper_monitor") private var looperMonitor: LooperMonitor = LooperMonitor(),
    @SerializedName("io_monitor") private var ioMonitor: IOMonitor = IOMonitor(),
    @SerializedName("koom_monitor") private var koomMonitor: KoomMonitor = KoomMonitor(),
    @SerializedName("rnlag_monitor") private var rnlagMonitor: RNLagMonitor = RNLagMonitor(),
    @SerializedName("rnblock_monitor") private var rnBlockMonitor: RNBlockMonitor = RNBlockMonitor(),
    @SerializedName("crash_protector_config") private var crashProtectorConfig: CrashProtectConfig = CrashProtectConfig(),
    @SerializedName("device_label_monitor") private var deviceLabelMonitor: DeviceLabelMonitor = DeviceLabelMonitor(),
    @SerializedName("rn_crash2_monitor") private var rnCrash2Monitor: RnCrash2Monitor = RnCrash2Monitor(),
    @SerializedName("applicatin_exit_monitor") private var applicationExitMonitor: ApplicationExitMonitor = ApplicationExitMonitor(),
    @SerializedName("page_exit_monitor") private var pageExitMonitor: PageExitMonitor = PageExitMonitor(),
    @SerializedName("fast_profile_monitor") private var fastProfileMonitor: FastProfileMonitor = FastProfileMonitor(),
    @SerializedName("js_profile_monitor") private var jsProfileMonitor: JSProfileMonitor = JSProfileMonitor(),
    @SerializedName("dre_error_monitor") private var dreErrorMonitor: DreErrorMonitor = DreErrorMonitor(),
    @SerializedName("dre_non_fatal_monitor") private var dreNonFatalMonitor: DreNonFatalMonitor = DreNonFatalMonitor(),
    @SerializedName("dre_critical_non_fatal_monitor") private var dreCriticalNonFatalMonitor: DreCriticalNonFatalMonitor = DreCriticalNonFatalMonitor(),
    @SerializedName("denominator_report_monitor") private var denominatorReportMonitor: DenominatorReportMonitor = DenominatorReportMonitor(),
    @SerializedName("log_report") private var logReport: LogReport = LogReport(),
    @SerializedName("lock_monitor") private var lockMonitor: LockMonitor = LockMonitor(),
    @SerializedName("full_load_monitor") private var fullLoadMonitor: FullLoadMonitor = FullLoadMonitor(),
    @SerializedName("cpu_monitor") private var cpuMonitor: CpuMonitor = CpuMonitor(),
    @SerializedName("focus_window_monitor") private var focusWindowMonitor: FocusWindowMonitor = FocusWindowMonitor(),
    @SerializedName("native_monitor") private var nativeMonitor: NativeMonitor = NativeMonitor(),
    @SerializedName("lite_window") private var liteWindow: LiteWindow = LiteWindow(),
    @SerializedName("power_monitor") private var powerMonitor: PowerMonitor? = PowerMonitor(),
) {

    override fun toString(): String {
        // The call passes no arguments and no parameter types, passes this instance as the
        // receiver, and declares String as the return type. perfEntry is read at each call, so
        // whatever value it holds at that moment is what gets passed.
        val model: AFz2aModel = ShPerfA.perf(
            arrayOfNulls<Any>(0), this, perfEntry, false, 171, arrayOfNulls<Class<*>>(
            0
        ), String::class.java
        )
        // When the returned model is on, its result is used instead of the built-in text. That
        // result must then be a non-null String, or the cast throws.
        return if (model.on) {
            model.result as String
        } else {
            "CcmsDataClass(commonConfig=$commonConfig, launchMonitor=$launchMonitor, launch2Monitor=$launch2Monitor, storageMonitor=$storageMonitor, uiMonitor=$uiMonitor, pageMonitor=$pageMonitor, networkMonitor=$networkMonitor, bugsnagMonitor=$bugsnagMonitor, " +
                    "customEventMonitor=$customEventMonitor, customDashboardMonitor=$customDashboardMonitor, imageMonitor=$imageMonitor, memoryUsageMonitor=$memoryUsageMonitor, hermesMemory=$hermesMemory, tcpNetworkMonitor=$tcpNetworkMonitor, lcpMonitor=$lcpMonitor, " +
                    "blockMonitor=$blockMonitor, looperMonitor=$looperMonitor, ioMonitor=$ioMonitor, koomMonitor=$koomMonitor, rnlagMonitor=$rnlagMonitor, rnBlockMonitor=$rnBlockMonitor, " +
                    "crashProtectorConfig=$crashProtectorConfig, deviceLabelMonitor=$deviceLabelMonitor, rnCrash2Monitor=$rnCrash2Monitor, applicationExitMonitor=$applicationExitMonitor, pageExitMonitor=$pageExitMonitor, " +
                    "fastProfileMonitor=$fastProfileMonitor, jsProfileMonitor=$jsProfileMonitor, dreErrorMonitor=$dreErrorMonitor, dreNonFatalMonitor=$dreNonFatalMonitor, dreCriticalNonFatalMonitor=$dreCriticalNonFatalMonitor, " +
                    "denominatorReportMonitor=$denominatorReportMonitor, logReport=$logReport, lockMonitor=$lockMonitor, fullLoadMonitor=$fullLoadMonitor, cpuMonitor=$cpuMonitor, " +
                    "focusWindowMonitor=$focusWindowMonitor, nativeMonitor=$nativeMonitor, liteWindow=$liteWindow, powerMonitor=$powerMonitor" +
                    ")"
        }
    }


    // This is shared by every instance and starts as null.
    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
