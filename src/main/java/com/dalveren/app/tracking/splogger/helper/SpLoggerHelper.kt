package com.dalveren.app.tracking.splogger.helper

import android.app.Application
import android.util.Log
import com.dalveren.addon.logger.Logger2
import com.dalveren.core.context.CoreContext
import com.dalveren.leego.packagemanager.model.DREBundleInfo

/**
 * The preference-access logger: bound once to the application and its core context.
 */
object SpLoggerHelper {
    @Volatile
    var coreContext: CoreContext? = null
        private set

    @Volatile
    var initialized = false
        private set

    @JvmStatic
    fun init(application: Application, coreContext: CoreContext?) {
        this.coreContext = coreContext
        initialized = true
    }

    /** Logs an error that a page's script reported, with the trace it came from. */
    @JvmStatic
    fun logException(error: String?, traceId: String?) {
        Log.e("SpLogger", "script error, trace $traceId: $error")
    }

    private val syncLogger = Logger2()

    /** The logger the React bundle sync writes through. */
    @JvmStatic
    fun getLogger(): Logger2? = syncLogger

    /** The logger itself, as the pages' modules reach it. */
    @JvmStatic
    val instance: SpLoggerHelper
        get() = this

    /** Logs an error that a screen caught. */
    @JvmStatic
    fun logException(error: Throwable) {
        Log.e("SpLogger", "caught", error)
    }

    /** Logs a problem, with the page's bundle it came from when there is one. */
    @JvmStatic
    fun log(message: String?, bundle: DREBundleInfo?) {
        Log.w("SpLogger", if (bundle == null) "$message" else "${bundle.bundleName} ${bundle.versionCode}: $message")
    }
}
