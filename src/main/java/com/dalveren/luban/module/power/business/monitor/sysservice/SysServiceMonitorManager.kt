/*
 * Monitors are registered into a copy-on-write list and started together by one synchronized
 * start; later start calls do nothing.
 */
package com.dalveren.luban.module.power.business.monitor.sysservice

import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.luban.ccms.CcmsApmConfig
import java.util.concurrent.CopyOnWriteArrayList

/** Holds the system-service monitors that the config asks for and starts them once. */
object SysServiceMonitorManager {
    @JvmField
    var perfEntry: IAFz3z? = null

    @Volatile
    var config: CcmsApmConfig.PowerMonitor.SysServiceMonitor? = null

    @Volatile
    var enableSysServiceMonitor = false

    val monitors = CopyOnWriteArrayList<BaseSysServiceMonitor>()

    private var started = false

    fun register(monitor: BaseSysServiceMonitor) {
        monitors.add(monitor)
    }

    @Synchronized
    fun start() {
        // The flag is set before any monitor starts, so a monitor registered after the first start
        // is never started here.
        if (started) return
        started = true
        monitors.forEach { it.start() }
    }
}
