package com.dalveren.luban.cpu.core

import android.os.Handler
import android.os.HandlerThread
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.luban.ccms.CcmsApmConfig

/**
 * Samples the process's CPU usage on its own thread, every config.sampleIntervalMs, handing each
 * snapshot to the provider; the listener is the monitor that started it.
 */
object CpuCollector {
    @JvmField
    var perfEntry: IAFz3z? = null

    @Volatile
    var config: CcmsApmConfig.PowerMonitor.CpuMonitor? = null

    @Volatile
    var provider: CpuSnapshotProvider? = null

    @Volatile
    var listener: Listener? = null

    val handler: Handler by lazy { Handler(HandlerThread("luban-cpu-collector").apply { start() }.looper) }

    interface Listener
}
