package com.dalveren.app.safemode

import android.content.Context

/**
 * Reads at attach how many launches in a row crashed; 3 or more means the app keeps crashing at
 * launch and should start in safe mode.
 */
object SafeModeManager {
    private const val PREFS = "safe_mode"
    private const val KEY = "launch_crash_count"

    @JvmField
    @Volatile
    var crashLoop = false

    @JvmStatic
    fun attach(base: Context) {
        val prefs = base.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        crashLoop = prefs.getInt(KEY, 0) >= 3
    }
}
