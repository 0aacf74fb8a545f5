package com.dalveren.luban.module.power.business.monitor.sysservice

import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.power.batterystat.BatteryStatLogger

/** A monitor of one system service's use, started by [SysServiceMonitorManager] with its config. */
abstract class BaseSysServiceMonitor(val name: String, val config: CcmsApmConfig.PowerMonitor.SysServiceConfig) {
    open fun start() {
        BatteryStatLogger.log("start $name")
    }
}
