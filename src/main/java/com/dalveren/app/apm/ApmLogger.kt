package com.dalveren.app.apm

/**
 * Logs exceptions that the app catches and keeps running after, through the APM reporter.
 */
class ApmLogger private constructor() {
    fun logException(t: Throwable) {
        ApmReporter.getInstance().reportException(t)
    }

    companion object {
        private val logger = ApmLogger()

        @JvmStatic
        fun getLogger(): ApmLogger = logger
    }
}
