/*
 * A thin wrapper that passes each level to android.util.Log with the caller's tag. The shared
 * instance in the companion lets callers log without creating their own.
 */
package com.dalveren.marketplacecomponents.logger

import android.util.Log

/**
 * The feature components' log, written to the app's log.
 */
class Logger {
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun warn(tag: String, message: String, error: Throwable? = null) {
        Log.w(tag, message, error)
    }

    fun error(tag: String, message: String, error: Throwable?) {
        Log.e(tag, message, error)
    }

    companion object {
        val instance = Logger()
    }
}
