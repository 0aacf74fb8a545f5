/*
 * Sets up stability once per process: the first init marks the object initialized and logs when
 * SafeModeManager reports a crash loop, and later calls do nothing.
 */
package com.dalveren.app.stability

import android.app.Application
import com.dalveren.app.safemode.SafeModeManager

/**
 * Stability guards of the process, started once at attach.
 */
object StabilityManager {
    @Volatile
    var initialized = false
        private set

    @JvmStatic
    fun init(application: Application) {
        if (initialized) return
        initialized = true
        if (SafeModeManager.crashLoop) {
            com.garena.android.appkit.logging.a.b("launch crash loop detected")
        }
    }
}
