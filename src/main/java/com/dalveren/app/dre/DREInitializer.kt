package com.dalveren.app.dre

import android.app.Application
import android.content.Context

/**
 * Starts the DRE engine for a screen that needs it, when the launch has not started it yet.
 */
object DREInitializer {
    /** True when the engine runs (started now or before); false when starting it failed. */
    @JvmStatic
    fun ensureInitialized(context: Context?): Boolean {
        if (DREManager.initialized) {
            return true
        }
        val application = context?.applicationContext as? Application ?: return false
        return try {
            DREManager.init(application, false)
            true
        } catch (e: Exception) {
            false
        }
    }
}
