package com.dalveren.sz.endpoint.endpointservice.schedule.utils

import android.util.Log

/**
 * The endpoint scheduler's log, to logcat under the caller's tag.
 */
object ScheduleLogger {
    @JvmStatic
    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun error(tag: String, message: String, throwable: Throwable) {
        Log.e(tag, message, throwable)
    }
}
