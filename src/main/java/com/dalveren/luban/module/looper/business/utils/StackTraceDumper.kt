package com.dalveren.luban.module.looper.business.utils

import android.os.Looper
import android.os.SystemClock

/** Takes the main thread's stack under a log name made of the uptime it was taken at. */
object StackTraceDumper {
    fun dump(): Pair<String, Array<StackTraceElement>> =
        "touch_${SystemClock.uptimeMillis()}" to Looper.getMainLooper().thread.stackTrace
}
