package com.dalveren.luban.ccms

import com.dalveren.luban.ccms.CcmsApmConfig.BlockMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.BugsnagMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.CommonConfig
import com.dalveren.luban.ccms.CcmsApmConfig.CustomDashboardMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.CustomEventMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.HermesMemory
import com.dalveren.luban.ccms.CcmsApmConfig.ImageMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.Launch2Monitor
import com.dalveren.luban.ccms.CcmsApmConfig.LaunchMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.LcpMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.MemoryUsageMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.NetworkMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.PageMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.StorageMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.TcpNetworkMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.UiMonitor

// Java callers get one constructor per trailing monitor; the monitors left out keep their default values.
data class CcmsDataClass @JvmOverloads constructor(
    val config: CommonConfig?,
    val launchMonitor: LaunchMonitor,
    val launch2Monitor: Launch2Monitor,
    val storageMonitor: StorageMonitor,
    val uiMonitor: UiMonitor,
    val pageMonitor: PageMonitor,
    val networkMonitor: NetworkMonitor,
    val bugsnagMonitor: BugsnagMonitor = BugsnagMonitor(),
    val customEventMonitor: CustomEventMonitor = CustomEventMonitor(),
    val customDashboardMonitor: CustomDashboardMonitor = CustomDashboardMonitor(),
    val imageMonitor: ImageMonitor = ImageMonitor(),
    val memoryUsageMonitor: MemoryUsageMonitor = MemoryUsageMonitor(),
    val hermesMemory: HermesMemory = HermesMemory(),
    val tcpNetworkMonitor: TcpNetworkMonitor = TcpNetworkMonitor(),
    val lcpMonitor: LcpMonitor = LcpMonitor(),
    val blockMonitor: BlockMonitor = BlockMonitor(),
)
