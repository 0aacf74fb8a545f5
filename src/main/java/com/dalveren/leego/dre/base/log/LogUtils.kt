/*
 * Static wrappers over android.util.Log, callable from Java as plain statics; each writes straight
 * to logcat under the given tag.
 */
package com.dalveren.leego.dre.base.log

import android.util.Log

/**
 * DRE's log calls; written to logcat.
 */
object LogUtils {

    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    @JvmStatic
    fun ex(tag: String, e: Throwable) {
        // A throwable with no message is logged with empty text, plus its stack trace.
        Log.e(tag, e.message ?: "", e)
    }
}
