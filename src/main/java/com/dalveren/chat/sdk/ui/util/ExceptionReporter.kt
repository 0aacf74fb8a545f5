package com.dalveren.chat.sdk.ui.util

import android.util.Log

/** A caught error that should not stop the screen: written to the Android log. */
object ExceptionReporter {
    @JvmStatic
    fun report(t: Throwable) {
        Log.e("ExceptionReporter", t.message, t)
    }
}
