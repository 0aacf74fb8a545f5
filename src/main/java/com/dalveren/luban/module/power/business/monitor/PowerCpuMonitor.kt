package com.dalveren.luban.module.power.business.monitor

import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.luban.cpu.core.CpuCollector

/** The power module's CPU monitor: the listener that the CPU collector is started for. */
object PowerCpuMonitor : CpuCollector.Listener {
    @JvmField
    var perfEntry: IAFz3z? = null
}
