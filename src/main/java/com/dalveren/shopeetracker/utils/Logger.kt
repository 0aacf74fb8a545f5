/*
 * Writes tracker messages to the Android log under the tag ShopeeTracker, unless the caller gives
 * its own tag.
 */
package com.dalveren.shopeetracker.utils

import android.util.Log

/**
 * The tracker's debug log.
 */
object Logger {
    private const val TAG = "ShopeeTracker"

    @JvmStatic
    fun debug(message: Any?) {
        // A Throwable is logged with its stack trace; anything else is logged by toString, so null
        // prints "null".
        if (message is Throwable) Log.d(TAG, message.message, message) else Log.d(TAG, message.toString())
    }

    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun error(message: String) {
        Log.e(TAG, message)
    }

    @JvmStatic
    fun warn(message: String) {
        Log.w(TAG, message)
    }

    @JvmStatic
    fun error(e: Throwable) {
        Log.e(TAG, e.message, e)
    }
}
