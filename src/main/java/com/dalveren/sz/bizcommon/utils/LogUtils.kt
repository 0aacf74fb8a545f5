/*
 * Thin wrappers over Android's Log at debug and info level, with tag and message passed through.
 */
package com.dalveren.sz.bizcommon.utils

import android.util.Log

/** The module's debug log. */
object LogUtils {
    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
