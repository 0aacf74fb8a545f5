package com.dalveren.app.ui.home.native_home.engine

import android.util.Log
import com.dalveren.leego.dre.base.exception.ExceptionReporter

object EngineErrorLogger {

    private const val TAG = "EngineError"

    /**
     * Logs an unexpected error of the engine and reports it through the reporter.
     */
    @JvmStatic
    fun logError(message: String, throwable: Throwable, reporter: ExceptionReporter) {
        Log.e(TAG, message, throwable)
        reporter.report(Exception(message, throwable))
    }
}
