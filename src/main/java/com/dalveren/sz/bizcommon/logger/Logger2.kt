package com.dalveren.sz.bizcommon.logger

import android.util.Log

/** The module's log: information, and errors with their throwable. */
object Logger2 {
    @JvmStatic
    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun error(tr: Throwable, msg: String) {
        Log.e("Logger2", msg, tr)
    }
}
