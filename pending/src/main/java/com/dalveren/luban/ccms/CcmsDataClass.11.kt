/*
 * Bundles a nullable CommonConfig with thirty-six typed monitor settings objects, plus
 * NativeMonitor and LiteWindow settings and an untyped extraConfig that all carry defaults. The
 * primary constructor takes all forty values, and three secondary constructors take the first 37,
 * 38 or 39 of them and forward to it, so callers can leave off the tail. SerialName on the first
 * 37 properties fixes the key kotlinx.serialization uses for each, apart from the property name
 * (storageMonitor maps to "memorymonitor", lockMonitor to "android_anr"); the last three have no
 * SerialName. As a data class, equals, hashCode, copy and toString cover all forty properties, and
 * because config is a var, reassigning it changes equality and hashCode.
 */
package com.dalveren.luban.ccms

import com.dalveren.luban.ccms.CcmsApmConfig.*
import kotlinx.serialization.SerialName

// The secondary constructors leave the trailing monitor configs to their default values.
data class CcmsDataClass constructor(
    @SerialName("common")
    var config: CommonConfig? = null,
    @SerialName("launch")
    val launchMonitor: LaunchMonitor,
    @SerialName("launch2")
    val launch2Monitor: Launch2Monitor,
    @SerialName("memorymonitor")
    val storageMonitor: StorageMonitor,
    @SerialName("uiperformance")
    val uiMonitor: UiMonitor,
    @SerialName("pageinfo")
    val pageMonitor: PageMonitor,
    @SerialName("webviewnetwork")
    val networkMonitor: NetworkMonitor,
    @SerialName("exceptions")
    val bugsnagMonitor: BugsnagMonitor,
    @SerialName("customevent")
    val customEventMonitor: CustomEventMonitor,
    @SerialName("customdashboard")
    val customDashboardMonitor: CustomDashboardMonitor,
    @SerialName("imagefps")
    val imageMonitor: ImageMonitor,
    @SerialName("memoryusage")
    val memoryUsageMonitor: MemoryUsageMonitor,
    @SerialName("debughermesmemory")
    val hermesMemory: HermesMemory,
    @SerialName("tcptracker")
    val tcpNetworkMonitor: TcpNetworkMonitor,
    @SerialName("lcp")
    val lcpMonitor: LcpMonitor,
    @SerialName("android_block")
    val blockMonitor: BlockMonitor,
    @SerialName("looper_monitor")
    val looperMonitor: LooperMonitor,
    @SerialName("android_io")
    val ioMonitor: IOMonitor,
    @SerialName("android_koom")
    val koomMonitor: KoomMonitor,
    @SerialName("rnlag")
    val rnlagMonitor: RNLagMonitor,
    @SerialName("rnblock")
    val rnBlockMonitor: RNBlockMonitor,
    @SerialName("debugcrashprotector")
    val crashProtectorConfig: CrashProtectConfig,
    @SerialName("devicelabel")
    val deviceLabelMonitor: DeviceLabelMonitor,
    @SerialName("debugrncrash2")
    val rnCrash2Monitor: RnCrash2Monitor,
    @SerialName("android_application_exit")
    val applicationExitMonitor: ApplicationExitMonitor,
    @SerialName("android_page_exit")
    val pageExitMonitor: PageExitMonitor,
    @SerialName("debugfast")
    val fastProfileMonitor: FastProfileMonitor,
    @SerialName("debugprofile")
    val jsProfileMonitor: JSProfileMonitor,
    @SerialName("error_monitor")
    val dreErrorMonitor: DreErrorMonitor,
    @SerialName("nonfatal_monitor")
    val dreNonFatalMonitor: DreNonFatalMonitor,
    @SerialName("critical_nonfatal_monitor")
    val dreCriticalNonFatalMonitor: DreCriticalNonFatalMonitor,
    @SerialName("denominator_report")
    val denominatorReportMonitor: DenominatorReportMonitor,
    @SerialName("log_report")
    val logReport: LogReport,
    @SerialName("android_anr")
    val lockMonitor: LockMonitor,
    @SerialName("android_fload")
    val fullLoadMonitor: FullLoadMonitor,
    @SerialName("android_cpu2")
    val cpuMonitor: CpuMonitor,
    @SerialName("focus_window")
    val focusWindowMonitor: FocusWindowMonitor,
    val nativeMonitor: NativeMonitor = NativeMonitor(),
    val liteWindow: LiteWindow = LiteWindow(),
    val extraConfig: Any? = null,
) {
    // Takes config through focusWindowMonitor, the 37 SerialName-keyed values, and forwards them
    // positionally in the primary constructor's order. The named extraConfig = null then ends the
    // list, so nativeMonitor becomes NativeMonitor() and liteWindow becomes LiteWindow(). Passing
    // null for config leaves the common settings absent, as in the primary. Because the forwarding
    // is positional, the order here must match the primary constructor, and a new parameter
    // inserted into the primary before nativeMonitor has to be added to all three forwarding
    // lists. Kotlin overload resolution prefers this exact 37-argument match over the primary
    // constructor with its defaults filled in.
    constructor(
        config: CommonConfig?,
        launchMonitor: LaunchMonitor,
        launch2Monitor: Launch2Monitor,
        storageMonitor: StorageMonitor,
        uiMonitor: UiMonitor,
        pageMonitor: PageMonitor,
        networkMonitor: NetworkMonitor,
        bugsnagMonitor: BugsnagMonitor,
        customEventMonitor: CustomEventMonitor,
        customDashboardMonitor: CustomDashboardMonitor,
        imageMonitor: ImageMonitor,
        memoryUsageMonitor: MemoryUsageMonitor,
        hermesMemory: HermesMemory,
        tcpNetworkMonitor: TcpNetworkMonitor,
        lcpMonitor: LcpMonitor,
        blockMonitor: BlockMonitor,
        looperMonitor: LooperMonitor,
        ioMonitor: IOMonitor,
        koomMonitor: KoomMonitor,
        rnlagMonitor: RNLagMonitor,
        rnBlockMonitor: RNBlockMonitor,
        crashProtectorConfig: CrashProtectConfig,
        deviceLabelMonitor: DeviceLabelMonitor,
        rnCrash2Monitor: RnCrash2Monitor,
        applicationExitMonitor: ApplicationExitMonitor,
        pageExitMonitor: PageExitMonitor,
        fastProfileMonitor: FastProfileMonitor,
        jsProfileMonitor: JSProfileMonitor,
        dreErrorMonitor: DreErrorMonitor,
        dreNonFatalMonitor: DreNonFatalMonitor,
        dreCriticalNonFatalMonitor: DreCriticalNonFatalMonitor,
        denominatorReportMonitor: DenominatorReportMonitor,
        logReport: LogReport,
        lockMonitor: LockMonitor,
        fullLoadMonitor: FullLoadMonitor,
        cpuMonitor: CpuMonitor,
        focusWindowMonitor: FocusWindowMonitor
    ) : this(
        config,
        launchMonitor,
        launch2Monitor,
        storageMonitor,
        uiMonitor,
        pageMonitor,
        networkMonitor,
        bugsnagMonitor,
        customEventMonitor,
        customDashboardMonitor,
        imageMonitor,
        memoryUsageMonitor,
        hermesMemory,
        tcpNetworkMonitor,
        lcpMonitor,
        blockMonitor,
        looperMonitor,
        ioMonitor,
        koomMonitor,
        rnlagMonitor,
        rnBlockMonitor,
        crashProtectorConfig,
        deviceLabelMonitor,
        rnCrash2Monitor,
        applicationExitMonitor,
        pageExitMonitor,
        fastProfileMonitor,
        jsProfileMonitor,
        dreErrorMonitor,
        dreNonFatalMonitor,
        dreCriticalNonFatalMonitor,
        denominatorReportMonitor,
        logReport,
        lockMonitor,
        fullLoadMonitor,
        cpuMonitor,
        focusWindowMonitor,
        extraConfig = null
    )

    // Same as the 37-argument form but also takes nativeMonitor, which fills the primary
    // constructor's 38th slot, so only liteWindow falls back to LiteWindow() and extraConfig is
    // set to null. Java callers cannot use Kotlin default arguments, and with no JvmOverloads on
    // the primary constructor they see it only as a forty-parameter constructor. For them these
    // secondary constructors are the fixed-length alternatives that skip the trailing values. Any
    // change to a parameter's type or order in the primary constructor must be mirrored here, or
    // this delegation stops compiling or shifts values.
    constructor(
        config: CommonConfig?,
        launchMonitor: LaunchMonitor,
        launch2Monitor: Launch2Monitor,
        storageMonitor: StorageMonitor,
        uiMonitor: UiMonitor,
        pageMonitor: PageMonitor,
        networkMonitor: NetworkMonitor,
        bugsnagMonitor: BugsnagMonitor,
        customEventMonitor: CustomEventMonitor,
        customDashboardMonitor: CustomDashboardMonitor,
        imageMonitor: ImageMonitor,
        memoryUsageMonitor: MemoryUsageMonitor,
        hermesMemory: HermesMemory,
        tcpNetworkMonitor: TcpNetworkMonitor,
        lcpMonitor: LcpMonitor,
        blockMonitor: BlockMonitor,
        looperMonitor: LooperMonitor,
        ioMonitor: IOMonitor,
        koomMonitor: KoomMonitor,
        rnlagMonitor: RNLagMonitor,
        rnBlockMonitor: RNBlockMonitor,
        crashProtectorConfig: CrashProtectConfig,
        deviceLabelMonitor: DeviceLabelMonitor,
        rnCrash2Monitor: RnCrash2Monitor,
        applicationExitMonitor: ApplicationExitMonitor,
        pageExitMonitor: PageExitMonitor,
        fastProfileMonitor: FastProfileMonitor,
        jsProfileMonitor: JSProfileMonitor,
        dreErrorMonitor: DreErrorMonitor,
        dreNonFatalMonitor: DreNonFatalMonitor,
        dreCriticalNonFatalMonitor: DreCriticalNonFatalMonitor,
        denominatorReportMonitor: DenominatorReportMonitor,
        logReport: LogReport,
        lockMonitor: LockMonitor,
        fullLoadMonitor: FullLoadMonitor,
        cpuMonitor: CpuMonitor,
        focusWindowMonitor: FocusWindowMonitor,
        nativeMonitor: NativeMonitor,
    ) : this(
        config,
        launchMonitor,
        launch2Monitor,
        storageMonitor,
        uiMonitor,
        pageMonitor,
        networkMonitor,
        bugsnagMonitor,
        customEventMonitor,
        customDashboardMonitor,
        imageMonitor,
        memoryUsageMonitor,
        hermesMemory,
        tcpNetworkMonitor,
        lcpMonitor,
        blockMonitor,
        looperMonitor,
        ioMonitor,
        koomMonitor,
        rnlagMonitor,
        rnBlockMonitor,
        crashProtectorConfig,
        deviceLabelMonitor,
        rnCrash2Monitor,
        applicationExitMonitor,
        pageExitMonitor,
        fastProfileMonitor,
        jsProfileMonitor,
        dreErrorMonitor,
        dreNonFatalMonitor,
        dreCriticalNonFatalMonitor,
        denominatorReportMonitor,
        logReport,
        lockMonitor,
        fullLoadMonitor,
        cpuMonitor,
        focusWindowMonitor,
        nativeMonitor,
        extraConfig = null
    )

    // Longest forwarding form. It takes every value except extraConfig and passes nativeMonitor
    // and liteWindow through positionally, so the only difference from calling the primary
    // constructor directly is that extraConfig is fixed to null. Example: a caller with a custom
    // LiteWindow and no extra payload passes 39 arguments here and gets an instance whose
    // extraConfig is null and whose other fields are exactly the arguments given. To set
    // extraConfig, call the primary constructor with all forty values, or build with this
    // constructor and then call copy(extraConfig = value), which returns a new instance and leaves
    // the first one unchanged.
    constructor(
        config: CommonConfig?,
        launchMonitor: LaunchMonitor,
        launch2Monitor: Launch2Monitor,
        storageMonitor: StorageMonitor,
        uiMonitor: UiMonitor,
        pageMonitor: PageMonitor,
        networkMonitor: NetworkMonitor,
        bugsnagMonitor: BugsnagMonitor,
        customEventMonitor: CustomEventMonitor,
        customDashboardMonitor: CustomDashboardMonitor,
        imageMonitor: ImageMonitor,
        memoryUsageMonitor: MemoryUsageMonitor,
        hermesMemory: HermesMemory,
        tcpNetworkMonitor: TcpNetworkMonitor,
        lcpMonitor: LcpMonitor,
        blockMonitor: BlockMonitor,
        looperMonitor: LooperMonitor,
        ioMonitor: IOMonitor,
        koomMonitor: KoomMonitor,
        rnlagMonitor: RNLagMonitor,
        rnBlockMonitor: RNBlockMonitor,
        crashProtectorConfig: CrashProtectConfig,
        deviceLabelMonitor: DeviceLabelMonitor,
        rnCrash2Monitor: RnCrash2Monitor,
        applicationExitMonitor: ApplicationExitMonitor,
        pageExitMonitor: PageExitMonitor,
        fastProfileMonitor: FastProfileMonitor,
        jsProfileMonitor: JSProfileMonitor,
        dreErrorMonitor: DreErrorMonitor,
        dreNonFatalMonitor: DreNonFatalMonitor,
        dreCriticalNonFatalMonitor: DreCriticalNonFatalMonitor,
        denominatorReportMonitor: DenominatorReportMonitor,
        logReport: LogReport,
        lockMonitor: LockMonitor,
        fullLoadMonitor: FullLoadMonitor,
        cpuMonitor: CpuMonitor,
        focusWindowMonitor: FocusWindowMonitor,
        nativeMonitor: NativeMonitor,
        liteWindow: LiteWindow,
    ) : this(
        config,
        launchMonitor,
        launch2Monitor,
        storageMonitor,
        uiMonitor,
        pageMonitor,
        networkMonitor,
        bugsnagMonitor,
        customEventMonitor,
        customDashboardMonitor,
        imageMonitor,
        memoryUsageMonitor,
        hermesMemory,
        tcpNetworkMonitor,
        lcpMonitor,
        blockMonitor,
        looperMonitor,
        ioMonitor,
        koomMonitor,
        rnlagMonitor,
        rnBlockMonitor,
        crashProtectorConfig,
        deviceLabelMonitor,
        rnCrash2Monitor,
        applicationExitMonitor,
        pageExitMonitor,
        fastProfileMonitor,
        jsProfileMonitor,
        dreErrorMonitor,
        dreNonFatalMonitor,
        dreCriticalNonFatalMonitor,
        denominatorReportMonitor,
        logReport,
        lockMonitor,
        fullLoadMonitor,
        cpuMonitor,
        focusWindowMonitor,
        nativeMonitor,
        liteWindow,
        extraConfig = null
    )
}
