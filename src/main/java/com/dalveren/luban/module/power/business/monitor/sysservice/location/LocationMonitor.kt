package com.dalveren.luban.module.power.business.monitor.sysservice.location

import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.power.business.monitor.sysservice.BaseSysServiceMonitor

/** The location service's monitor. */
class LocationMonitor(config: CcmsApmConfig.PowerMonitor.SysServiceConfig) : BaseSysServiceMonitor("LocationMonitor", config)
