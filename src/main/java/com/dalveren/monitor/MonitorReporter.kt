package com.dalveren.monitor

import android.util.Log
import com.dalveren.monitor.network.model.DatabaseOperationType

/**
 * Records the tracker's cache database failures in the log, tagged with the failed operation.
 */
object MonitorReporter {
    @JvmStatic
    fun report(e: Throwable, type: DatabaseOperationType) {
        Log.w("MonitorReporter", type.name, e)
    }
}
