package com.dalveren.luban.threads

/** Errors a monitor caught on its own: handed to Luban's error log, never thrown into the app. */
object ExceptionReporter {
    @JvmStatic
    fun report(t: Throwable) {
        LubanThreads.report(t)
    }
}
