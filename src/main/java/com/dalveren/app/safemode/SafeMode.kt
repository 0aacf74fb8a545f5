package com.dalveren.app.safemode

import com.dalveren.app.apm.ApmLogger

/** Errors that may call for safe mode are reported to the APM logger. */
object SafeMode {
    @JvmStatic
    fun reportError(t: Throwable) = ApmLogger.getInstance().reportError(t)
}
