package com.dalveren.luban.module.power.business.monitor.sysservice.wifi

import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.power.business.monitor.sysservice.BaseSysServiceMonitor

/** The wifi service's monitor. */
class WifiMonitor(config: CcmsApmConfig.PowerMonitor.SysServiceConfig) : BaseSysServiceMonitor("WifiMonitor", config)
