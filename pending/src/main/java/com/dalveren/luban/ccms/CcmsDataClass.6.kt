package com.dalveren.luban.ccms

// Secondary constructors accepting progressively more monitor configs; each delegates to the
// class's main constructor, leaving the remaining parameters to their defaults.
data class CcmsDataClass(

    val commonConfig: CcmsApmConfig.CommonConfig? = null,

) {

    /**
     * Seventeen configs in a fixed order. Only the CommonConfig may be null; the monitor
     * parameters are non-null, so a Java caller passing null for one gets a NullPointerException
     * when the constructor is entered. Arguments in the this(...) call are matched by position, so
     * their order must follow the parameter order exactly. Every parameter has a distinct type, so
     * swapping two of them fails to compile rather than silently misassigning.
     */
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
    )


    /**
     * Eighteen parameters: the previous list with IOMonitor appended at the end. Each overload's
     * list is a prefix of the next, so the overloads differ only in length. New configs must go at
     * the end: inserting one in the middle would shift the types at that position, and existing
     * call sites would stop compiling or select a different overload.
     */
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
    )

    /**
     * Nineteen parameters: KoomMonitor is appended after IOMonitor. The first eighteen keep the
     * same order as the overload above.
     */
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
    )

    /**
     * Twenty parameters: RNLagMonitor is appended after KoomMonitor. The parameter is spelled
     * rnlagMonitor and is forwarded under that name in the this(...) call.
     */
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
    )

    /**
     * Twenty-one parameters: RNBlockMonitor is appended after RNLagMonitor. The two React Native
     * monitors are separate types, so their order is fixed by type as well as by position.
     */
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
    )

    /**
     * Twenty-two parameters, the longest list: CrashProtectConfig is appended last, under the
     * parameter name crashProtectorConfig. A further config would extend this list at the end,
     * keeping every shorter overload unchanged.
     */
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
    )
}
