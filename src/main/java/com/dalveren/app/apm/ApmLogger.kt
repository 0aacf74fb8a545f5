package com.dalveren.app.apm

/**
 * Logs APM-side errors through Luban's reporter.
 */
class ApmLogger private constructor() {
    fun logException(t: Throwable) {
        LubanMgr.reporter().report(t, "apm")
    }

    companion object {
        private val instance = ApmLogger()

        @JvmStatic
        fun getInstance(): ApmLogger = instance
    }
}
