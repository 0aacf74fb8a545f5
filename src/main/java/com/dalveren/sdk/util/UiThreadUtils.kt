package com.dalveren.sdk.util

import android.os.Handler
import android.os.Looper

/** Runs work on the main thread after the current task. */
object UiThreadUtils {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun post(runnable: Runnable) {
        handler.post(runnable)
    }
}
