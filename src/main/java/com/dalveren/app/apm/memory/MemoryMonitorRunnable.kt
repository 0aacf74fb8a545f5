package com.dalveren.app.apm.memory

import android.os.Debug
import com.dalveren.luban.base.logger.LLog

/** Logs the process's Java and native heap in use, once the application is created. */
object MemoryMonitorRunnable : Runnable {
    private const val TAG = "MemoryMonitor"

    override fun run() {
        val runtime = Runtime.getRuntime()
        LLog.i(TAG, "java heap ${(runtime.totalMemory() - runtime.freeMemory()) / 1024} KB, " +
            "native heap ${Debug.getNativeHeapAllocatedSize() / 1024} KB")
    }
}
