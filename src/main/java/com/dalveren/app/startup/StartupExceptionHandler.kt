package com.dalveren.app.startup

import com.dalveren.app.apm.LubanMgr

/**
 * The default uncaught-exception handler from launch on: the crash is reported, then handed to the
 * handler that was there before.
 */
class StartupExceptionHandler(private val previous: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread, e: Throwable) {
        runCatching { LubanMgr.reporter().report(e, "uncaught in ${t.name}") }
        previous?.uncaughtException(t, e)
    }
}
