package com.dalveren.monitor

import android.util.Log
import com.dalveren.monitor.network.model.MonitorSource

/**
 * Records the tracker's pipeline exceptions in the log, tagged with where they happened.
 */
object ExceptionMonitor {
    @JvmStatic
    fun reportException(e: Throwable, source: MonitorSource) {
        Log.w("ExceptionMonitor", source.name, e)
    }

    @JvmStatic
    fun report(e: Throwable, source: MonitorSource) {
        reportException(e, source)
    }
}
