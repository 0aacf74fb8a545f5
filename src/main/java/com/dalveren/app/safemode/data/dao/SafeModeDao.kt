package com.dalveren.app.safemode.data.dao

import android.content.Context
import android.content.SharedPreferences

/**
 * The safe-mode preferences: the count of launches in a row that crashed, which SafeModeManager
 * reads at attach, and what the recover screen needs.
 */
object SafeModeDao {
    private const val PREFS = "safe_mode"
    private const val KEY_CRASH_COUNT = "launch_crash_count"

    var preferences: SharedPreferences? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun setCrashCount(context: Context, count: Int) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_CRASH_COUNT, count).apply()
    }
}
