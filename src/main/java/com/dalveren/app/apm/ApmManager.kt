package com.dalveren.app.apm

import android.util.Log

/**
 * The app's APM entry: the page-time manager and the APT log.
 */
class ApmManager private constructor() {
    private val pageTimeManager = PageTimeManager()

    fun getPageTimeManager(): PageTimeManager = pageTimeManager

    /** Hands a caught error to the app's APM logger. */
    fun reportError(t: Throwable) = ApmLogger.getInstance().reportError(t)

    fun reportException(t: Throwable) = ApmLogger.getInstance().reportException(t)

    companion object {
        private val instance = ApmManager()

        @JvmStatic
        fun getInstance(): ApmManager = instance

        /** Writes one line to the APT log. */
        @JvmStatic
        fun aptLog(msg: String) {
            Log.i("aptlog", msg)
        }
    }
}
