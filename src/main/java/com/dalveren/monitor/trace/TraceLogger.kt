package com.dalveren.monitor.trace

import android.os.Trace

/**
 * Method trace spans: begin and end of one method, named by its method name and class path.
 */
object TraceLogger {

    @JvmStatic
    fun begin(methodName: String, classPath: String, type: String) {
        Trace.beginSection("$type:$classPath#$methodName".take(127))
    }

    @JvmStatic
    fun end(methodName: String, classPath: String, type: String) {
        Trace.endSection()
    }
}
