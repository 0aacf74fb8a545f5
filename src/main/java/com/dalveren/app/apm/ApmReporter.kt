package com.dalveren.app.apm

import android.util.Log

/**
 * Reports exceptions that the app catches and keeps running after.
 */
class ApmReporter private constructor() {
    fun reportException(t: Throwable) {
        Log.w("ApmReporter", "caught exception", t)
    }

    fun reportThrowable(t: Throwable) {
        reportException(t)
    }

    companion object {
        private val instance = ApmReporter()

        @JvmStatic
        fun getInstance(): ApmReporter = instance
    }
}
