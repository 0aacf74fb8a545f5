/*
 * Writes the live module's lines to Android's log, at info, warning, error or debug level.
 */
package com.dalveren.live.livestreaming.log

import android.util.Log

/** The live module's log, under the tag "Live" (or the tag given). */
object LiveLogger {
    private const val TAG = "Live"

    @JvmStatic
    fun info(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun warn(message: String) {
        Log.w(TAG, message)
    }

    /**
     * The detail follows the message after a space; a null detail is written as "null".
     */
    @JvmStatic
    fun warn(message: String, detail: Any?) {
        Log.w(TAG, "$message $detail")
    }

    @JvmStatic
    fun error(message: String) {
        Log.e(TAG, message)
    }

    @JvmStatic
    fun exception(e: Throwable, message: String) {
        // The throwable goes to the log with its stack trace.
        Log.e(TAG, message, e)
    }

    /**
     * Same as debug: both write at debug level under "Live".
     */
    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun debug(message: String) {
        Log.d(TAG, message)
    }
}
