/*
 * Turns a Runnable into a Callable that runs it once, wraps the run in trace and thread-CPU-time
 * reporting, and always returns null.
 */
package com.dalveren.sz.mediasdk.ui.activity

import android.os.Looper
import android.os.SystemClock
import com.dalveren.luban.module.cpu.business.CpuAsmEntry
import com.dalveren.monitor.trace.TraceLogger
import java.util.concurrent.Callable

class RunnableWrapper(@JvmField val runnable: Runnable) : Callable<Any?> {
    override fun call(): Any? {
        // Trace and CPU-time instrumentation around the wrapped runnable; failures are swallowed
        val isMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (isMainThread) {
            TraceLogger.beginTrace("run", "com/dalveren/sz/mediasdk/mediautils/bean/SafeRunnableWrapper", "runnable")
        }
        // Thread CPU time, not wall time, is sampled before the run and passed to CpuAsmEntry
        // after it, even when the runnable threw.
        val stime = SystemClock.currentThreadTimeMillis()
        try {
            runnable.run()
        } catch (e: Exception) {
        }
        CpuAsmEntry.asmRunnableEntry(stime, "java/lang/Object-com/dalveren/sz/mediasdk/mediautils/bean/SafeRunnableWrapper")
        if (isMainThread) {
            TraceLogger.endTrace("run", "com/dalveren/sz/mediasdk/mediautils/bean/SafeRunnableWrapper", "runnable")
        }
        return null
    }

}
