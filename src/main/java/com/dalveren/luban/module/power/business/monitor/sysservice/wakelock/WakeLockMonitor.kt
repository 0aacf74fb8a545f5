package com.dalveren.luban.module.power.business.monitor.sysservice.wakelock

import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.power.business.monitor.sysservice.BaseSysServiceMonitor

/** The wakelock service's monitor. */
class WakeLockMonitor(config: CcmsApmConfig.PowerMonitor.SysServiceConfig) : BaseSysServiceMonitor("WakeLockMonitor", config)
