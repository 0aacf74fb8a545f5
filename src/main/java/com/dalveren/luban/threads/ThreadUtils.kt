package com.dalveren.luban.threads

/** Errors that Luban's own work meets on any thread. */
object ThreadUtils {
    @JvmStatic
    fun handleException(t: Throwable) {
        LubanThreads.report(t)
    }
}
