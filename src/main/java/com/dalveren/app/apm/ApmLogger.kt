package com.dalveren.app.apm

/**
 * Logs APM-side errors through Luban's reporter.
 */
class ApmLogger private constructor() {
    fun logException(t: Throwable) {
        LubanMgr.reporter().report(t, "apm")
    }

    fun report(t: Throwable) = logException(t)

    fun reportException(t: Throwable) = logException(t)

    fun reportError(t: Throwable) = logException(t)

    fun logError(t: Throwable) = logException(t)

    fun reportThrowable(t: Throwable) = logException(t)

    fun record(t: Throwable) = logException(t)

    companion object {
        private val instance = ApmLogger()

        @JvmStatic
        fun getInstance(): ApmLogger = instance

        @JvmStatic
        fun getLogger(): ApmLogger = instance

        @JvmStatic
        fun instance(): ApmLogger = instance

        @JvmStatic
        fun get(): ApmLogger = instance
    }
}
