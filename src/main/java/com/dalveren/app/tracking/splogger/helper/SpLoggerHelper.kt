package com.dalveren.app.tracking.splogger.helper

import android.app.Application
import com.dalveren.core.context.CoreContext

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
}
