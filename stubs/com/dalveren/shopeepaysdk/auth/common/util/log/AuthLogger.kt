package com.dalveren.shopeepaysdk.auth.common.util.log

import android.util.Log

/** Stand-in for the wallet's auth SDK (outside payment SDK, no registry): its log. */
object AuthLogger {
    @JvmStatic
    fun log(level: Int, tag: String, message: String) {
        Log.println(level, tag, message)
    }
}
