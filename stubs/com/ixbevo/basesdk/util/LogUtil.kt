package com.ixbevo.basesdk.util

import android.util.Log

/** Stand-in for the ShopeePay base SDK (outside payment SDK, no registry): the SDK's log. */
object LogUtil {
    @JvmStatic
    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }
}
