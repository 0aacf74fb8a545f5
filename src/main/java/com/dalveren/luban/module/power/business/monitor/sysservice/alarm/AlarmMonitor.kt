package com.dalveren.luban.module.power.business.monitor.sysservice.alarm

import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.power.business.monitor.sysservice.BaseSysServiceMonitor

/** The alarm service's monitor. */
class AlarmMonitor(config: CcmsApmConfig.PowerMonitor.SysServiceConfig) : BaseSysServiceMonitor("AlarmMonitor", config)
