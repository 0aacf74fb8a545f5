package com.dalveren.alpha.alphastart.aspect

import android.os.SystemClock
import android.util.Log

/**
 * Performance sections of the launch, kept on the launch traces: traceBegin opens a section and
 * traceEnd closes it under the same name.
 */
object PerfTraceLogger {
    @JvmStatic
    fun traceBegin(name: String, method: String) {
        ShopeeTrace.startTrace(name, method)
    }

    @JvmStatic
    fun traceEnd(name: String, method: String, extra: Any?, tag: Any?) {
        ShopeeTrace.endTrace(name, method)
    }

    /** Marks the moment a step of the launch is reached. */
    @JvmStatic
    fun logEvent(name: String, method: String, extra: Any?, tag: Any?) {
        Log.d("ShopeeTrace", "$name at ${SystemClock.uptimeMillis()}ms ($method)")
    }
}
