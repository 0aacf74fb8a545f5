package com.dalveren.sz.log

import android.content.Context

/**
 * The short-video SDKs' log manager: init keeps the application context that their logs write
 * under.
 */
object LogManager {
    @JvmField
    @Volatile
    var context: Context? = null

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }
}
