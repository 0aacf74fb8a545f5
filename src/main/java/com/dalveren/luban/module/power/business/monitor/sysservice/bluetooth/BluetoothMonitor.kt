package com.dalveren.luban.module.power.business.monitor.sysservice.bluetooth

import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.power.business.monitor.sysservice.BaseSysServiceMonitor

/** The bluetooth service's monitor. */
class BluetoothMonitor(config: CcmsApmConfig.PowerMonitor.SysServiceConfig) : BaseSysServiceMonitor("BluetoothMonitor", config)
