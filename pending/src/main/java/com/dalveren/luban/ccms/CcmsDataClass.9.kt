/*
 * Holds one application monitoring configuration as a set of mutable properties, one per monitor
 * or feature section, each typed by a nested type of CcmsApmConfig. The primary constructor takes
 * all forty properties: the common config comes first and may be null, thirty monitor sections
 * follow and must be non-null, and the last ten are nullable and default to null. Three secondary
 * constructors accept the common config plus the thirty required sections, optionally followed by
 * the denominator and log sections, and all delegate to the primary constructor.
 */
package com.dalveren.luban.ccms

/**
 * As a data class, its equals, hashCode, toString, copy and component functions cover all forty
 * primary-constructor properties. The secondary constructors add no properties. Because every
 * property is a var, a holder may be changed after it is placed in a hash set or used as a map
 * key, which shifts its hash code. The primary constructor has no JvmOverloads annotation, so a
 * Java caller must pass all forty arguments to it, while Kotlin callers can leave out any of the
 * trailing nullable sections.
 */
data class CcmsDataClass(
    var config: CcmsApmConfig.CommonConfig? = null,
    var launchReporter: CcmsApmConfig.LaunchMonitor,
    var launch2Reporter: CcmsApmConfig.Launch2Monitor,
    var storageReporter: CcmsApmConfig.StorageMonitor,
    var uiReporter: CcmsApmConfig.UiMonitor,
    var pageReporter: CcmsApmConfig.PageMonitor,
    var networkReporter: CcmsApmConfig.NetworkMonitor,
    var bugsnagReporter: CcmsApmConfig.BugsnagMonitor,
    var customEventReporter: CcmsApmConfig.CustomEventMonitor,
    var customDashboardReporter: CcmsApmConfig.CustomDashboardMonitor,
    var imageReporter: CcmsApmConfig.ImageMonitor,

    // monitor
    var memoryUsageReporter: CcmsApmConfig.MemoryUsageMonitor,
    var hermesMemoryReporter: CcmsApmConfig.HermesMemory,
    var tcpNetworkReporter: CcmsApmConfig.TcpNetworkMonitor,
    var lcpReporter: CcmsApmConfig.LcpMonitor,
    var blockReporter: CcmsApmConfig.BlockMonitor,
    var looperReporter: CcmsApmConfig.LooperMonitor,
    var ioReporter: CcmsApmConfig.IOMonitor,
    var koomReporter: CcmsApmConfig.KoomMonitor,
    var rnlagReporter: CcmsApmConfig.RNLagMonitor,
    var rnblockReporter: CcmsApmConfig.RNBlockMonitor,
    var crashProtectorReporter: CcmsApmConfig.CrashProtectConfig,
    var deviceLabelReporter: CcmsApmConfig.DeviceLabelMonitor,
    var rnCrash2Reporter: CcmsApmConfig.RnCrash2Monitor,
    var appExitReporter: CcmsApmConfig.ApplicationExitMonitor,
    var pageExitReporter: CcmsApmConfig.PageExitMonitor,
    var fastProfileMonitor: CcmsApmConfig.FastProfileMonitor,
    var jsProfileMonitor: CcmsApmConfig.JSProfileMonitor,
    var dreErrorMonitor: CcmsApmConfig.DreErrorMonitor,
    var dreNonFatalMonitor: CcmsApmConfig.DreNonFatalMonitor,
    var dreCriticalNonFatalMonitor: CcmsApmConfig.DreCriticalNonFatalMonitor,
    var denominatorReporter: CcmsApmConfig.DenominatorReportMonitor? = null,
    var logReporter: CcmsApmConfig.LogReport? = null,
    var performanceConfig: CcmsApmConfig.PerformanceConfig? = null,
    var hertzMonitorConfig: CcmsApmConfig.HertzMonitorConfig? = null,
    var rnExceptionMonitorConfig: CcmsApmConfig.RnExceptionMonitorConfig? = null,
    var patternConfig: CcmsApmConfig.PatternConfig? = null,
    var atuoRetraceConfig: CcmsApmConfig.AutoRetraceConfig? = null,
    var crashConfig: CcmsApmConfig.CrashConfig? = null,
    var nativeMonitorConfig: CcmsApmConfig.NativeMonitorConfig? = null,
) {
    // Takes the common config and the thirty required sections, 31 parameters in all, and leaves
    // every nullable section null. The trailing null in the delegation is what makes it resolve to
    // the primary constructor. With only the 31 arguments, this constructor would itself be the
    // closest match, because it needs no defaults, and the call would delegate to itself. With 32
    // arguments the second secondary constructor cannot take the null, because its last parameter
    // is non-null, so the call lands on the primary constructor with null for the denominator
    // section.
    constructor(
        config: CcmsApmConfig.CommonConfig?,
        launchMonitor: CcmsApmConfig.LaunchMonitor,
        launch2Monitor: CcmsApmConfig.Launch2Monitor,
        storageMonitor: CcmsApmConfig.StorageMonitor,
        uiMonitor: CcmsApmConfig.UiMonitor,
        pageMonitor: CcmsApmConfig.PageMonitor,
        networkMonitor: CcmsApmConfig.NetworkMonitor,
        bugsnagMonitor: CcmsApmConfig.BugsnagMonitor,
        customEventMonitor: CcmsApmConfig.CustomEventMonitor,
        customDashboardMonitor: CcmsApmConfig.CustomDashboardMonitor,
        imageMonitor: CcmsApmConfig.ImageMonitor,
        memoryUsageMonitor: CcmsApmConfig.MemoryUsageMonitor,
        hermesMemory: CcmsApmConfig.HermesMemory,
        tcpNetworkMonitor: CcmsApmConfig.TcpNetworkMonitor,
        lcpMonitor: CcmsApmConfig.LcpMonitor,
        blockMonitor: CcmsApmConfig.BlockMonitor,
        looperMonitor: CcmsApmConfig.LooperMonitor,
        ioMonitor: CcmsApmConfig.IOMonitor,
        koomMonitor: CcmsApmConfig.KoomMonitor,
        rnlagMonitor: CcmsApmConfig.RNLagMonitor,
        rnBlockMonitor: CcmsApmConfig.RNBlockMonitor,
        crashProtectorConfig: CcmsApmConfig.CrashProtectConfig,
        deviceLabelMonitor: CcmsApmConfig.DeviceLabelMonitor,
        rnCrash2Monitor: CcmsApmConfig.RnCrash2Monitor,
        applicationExitMonitor: CcmsApmConfig.ApplicationExitMonitor,
        pageExitMonitor: CcmsApmConfig.PageExitMonitor,
        fastProfileMonitor: CcmsApmConfig.FastProfileMonitor,
        jsProfileMonitor: CcmsApmConfig.JSProfileMonitor,
        dreErrorMonitor: CcmsApmConfig.DreErrorMonitor,
        dreNonFatalMonitor: CcmsApmConfig.DreNonFatalMonitor,
        dreCriticalNonFatalMonitor: CcmsApmConfig.DreCriticalNonFatalMonitor
    ) : this(
        config, launchMonitor, launch2Monitor, storageMonitor, uiMonitor,
        pageMonitor, networkMonitor, bugsnagMonitor, customEventMonitor, customDashboardMonitor, imageMonitor,
        memoryUsageMonitor, hermesMemory, tcpNetworkMonitor, lcpMonitor, blockMonitor,
        looperMonitor, ioMonitor, koomMonitor, rnlagMonitor, rnBlockMonitor, crashProtectorConfig, deviceLabelMonitor, rnCrash2Monitor,
        applicationExitMonitor, pageExitMonitor, fastProfileMonitor, jsProfileMonitor, dreErrorMonitor, dreNonFatalMonitor,
        dreCriticalNonFatalMonitor, null
    )

    // Same as the 31-parameter form but also takes a non-null denominator section, 32 parameters
    // in all. The appended null becomes the 33rd positional argument, which is the log section.
    // The 33-parameter secondary constructor is skipped because its log parameter is non-null, so
    // resolution picks the primary constructor. The performance section and everything after it
    // fall back to their null defaults. For example, passing a denominator section here leaves the
    // denominator property set and the log, performance, hertz, pattern and crash properties null.
    constructor(
        config: CcmsApmConfig.CommonConfig?,
        launchMonitor: CcmsApmConfig.LaunchMonitor,
        launch2Monitor: CcmsApmConfig.Launch2Monitor,
        storageMonitor: CcmsApmConfig.StorageMonitor,
        uiMonitor: CcmsApmConfig.UiMonitor,
        pageMonitor: CcmsApmConfig.PageMonitor,
        networkMonitor: CcmsApmConfig.NetworkMonitor,
        bugsnagMonitor: CcmsApmConfig.BugsnagMonitor,
        customEventMonitor: CcmsApmConfig.CustomEventMonitor,
        customDashboardMonitor: CcmsApmConfig.CustomDashboardMonitor,
        imageMonitor: CcmsApmConfig.ImageMonitor,
        memoryUsageMonitor: CcmsApmConfig.MemoryUsageMonitor,
        hermesMemory: CcmsApmConfig.HermesMemory,
        tcpNetworkMonitor: CcmsApmConfig.TcpNetworkMonitor,
        lcpMonitor: CcmsApmConfig.LcpMonitor,
        blockMonitor: CcmsApmConfig.BlockMonitor,
        looperMonitor: CcmsApmConfig.LooperMonitor,
        ioMonitor: CcmsApmConfig.IOMonitor,
        koomMonitor: CcmsApmConfig.KoomMonitor,
        rnlagMonitor: CcmsApmConfig.RNLagMonitor,
        rnBlockMonitor: CcmsApmConfig.RNBlockMonitor,
        crashProtectorConfig: CcmsApmConfig.CrashProtectConfig,
        deviceLabelMonitor: CcmsApmConfig.DeviceLabelMonitor,
        rnCrash2Monitor: CcmsApmConfig.RnCrash2Monitor,
        applicationExitMonitor: CcmsApmConfig.ApplicationExitMonitor,
        pageExitMonitor: CcmsApmConfig.PageExitMonitor,
        fastProfileMonitor: CcmsApmConfig.FastProfileMonitor,
        jsProfileMonitor: CcmsApmConfig.JSProfileMonitor,
        dreErrorMonitor: CcmsApmConfig.DreErrorMonitor,
        dreNonFatalMonitor: CcmsApmConfig.DreNonFatalMonitor,
        dreCriticalNonFatalMonitor: CcmsApmConfig.DreCriticalNonFatalMonitor,
        denominatorReportMonitor: CcmsApmConfig.DenominatorReportMonitor
    ) : this(
        config, launchMonitor, launch2Monitor, storageMonitor, uiMonitor,
        pageMonitor, networkMonitor, bugsnagMonitor, customEventMonitor, customDashboardMonitor, imageMonitor,
        memoryUsageMonitor, hermesMemory, tcpNetworkMonitor, lcpMonitor, blockMonitor,
        looperMonitor, ioMonitor, koomMonitor, rnlagMonitor, rnBlockMonitor, crashProtectorConfig, deviceLabelMonitor, rnCrash2Monitor,
        applicationExitMonitor, pageExitMonitor, fastProfileMonitor, jsProfileMonitor, dreErrorMonitor, dreNonFatalMonitor,
        dreCriticalNonFatalMonitor, denominatorReportMonitor, null
    )

    // Takes 33 parameters, ending with a non-null denominator section and a non-null log section.
    // The appended null fills the performance section as the 34th positional argument. No
    // secondary constructor has 34 parameters, so the call can only go to the primary constructor.
    // The remaining six nullable sections, from hertz through the native monitor, keep their null
    // defaults. There is no secondary constructor that sets any section from performance onward;
    // those are reachable only through the primary constructor, copy, or assignment to the var
    // properties.
    constructor(
        config: CcmsApmConfig.CommonConfig?,
        launchMonitor: CcmsApmConfig.LaunchMonitor,
        launch2Monitor: CcmsApmConfig.Launch2Monitor,
        storageMonitor: CcmsApmConfig.StorageMonitor,
        uiMonitor: CcmsApmConfig.UiMonitor,
        pageMonitor: CcmsApmConfig.PageMonitor,
        networkMonitor: CcmsApmConfig.NetworkMonitor,
        bugsnagMonitor: CcmsApmConfig.BugsnagMonitor,
        customEventMonitor: CcmsApmConfig.CustomEventMonitor,
        customDashboardMonitor: CcmsApmConfig.CustomDashboardMonitor,
        imageMonitor: CcmsApmConfig.ImageMonitor,
        memoryUsageMonitor: CcmsApmConfig.MemoryUsageMonitor,
        hermesMemory: CcmsApmConfig.HermesMemory,
        tcpNetworkMonitor: CcmsApmConfig.TcpNetworkMonitor,
        lcpMonitor: CcmsApmConfig.LcpMonitor,
        blockMonitor: CcmsApmConfig.BlockMonitor,
        looperMonitor: CcmsApmConfig.LooperMonitor,
        ioMonitor: CcmsApmConfig.IOMonitor,
        koomMonitor: CcmsApmConfig.KoomMonitor,
        rnlagMonitor: CcmsApmConfig.RNLagMonitor,
        rnBlockMonitor: CcmsApmConfig.RNBlockMonitor,
        crashProtectorConfig: CcmsApmConfig.CrashProtectConfig,
        deviceLabelMonitor: CcmsApmConfig.DeviceLabelMonitor,
        rnCrash2Monitor: CcmsApmConfig.RnCrash2Monitor,
        applicationExitMonitor: CcmsApmConfig.ApplicationExitMonitor,
        pageExitMonitor: CcmsApmConfig.PageExitMonitor,
        fastProfileMonitor: CcmsApmConfig.FastProfileMonitor,
        jsProfileMonitor: CcmsApmConfig.JSProfileMonitor,
        dreErrorMonitor: CcmsApmConfig.DreErrorMonitor,
        dreNonFatalMonitor: CcmsApmConfig.DreNonFatalMonitor,
        dreCriticalNonFatalMonitor: CcmsApmConfig.DreCriticalNonFatalMonitor,
        denominatorReportMonitor: CcmsApmConfig.DenominatorReportMonitor,
        logReport: CcmsApmConfig.LogReport
    ) : this(
        config, launchMonitor, launch2Monitor, storageMonitor, uiMonitor,
        pageMonitor, networkMonitor, bugsnagMonitor, customEventMonitor, customDashboardMonitor, imageMonitor,
        memoryUsageMonitor, hermesMemory, tcpNetworkMonitor, lcpMonitor, blockMonitor,
        looperMonitor, ioMonitor, koomMonitor, rnlagMonitor, rnBlockMonitor, crashProtectorConfig, deviceLabelMonitor, rnCrash2Monitor,
        applicationExitMonitor, pageExitMonitor, fastProfileMonitor, jsProfileMonitor, dreErrorMonitor, dreNonFatalMonitor,
        dreCriticalNonFatalMonitor, denominatorReportMonitor, logReport, null
    )
}
