/*
 * Holds one process-wide wrapper over the launch preferences: get() builds it on first use, the
 * is-checks each read one boolean through isToggleOn, and the two setters write launch values
 * back. Readers and writers share the same SharedPreferences object, so a value set here is seen
 * by the next read in this process.
 */
package com.dalveren.app.application.shopeetask

import android.content.Context
import android.content.SharedPreferences

/**
 * Launch settings and toggles, kept in the "launch_config" preferences. Every toggle is off until
 * it is written.
 */
class LaunchConfig private constructor(private val prefs: SharedPreferences) {

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    /**
     * A missing key reads as false. A key stored with a non-boolean type makes getBoolean throw
     * ClassCastException.
     */
    fun isToggleOn(key: String): Boolean = prefs.getBoolean(key, false)

    fun isSettingConfigPreloadEarly(): Boolean = isToggleOn("setting_config_preload_early")

    fun isOptLaunchEnabled(): Boolean = isToggleOn("opt_launch_enable")

    fun isSpPreloadEnabled(): Boolean = isToggleOn("sp_preload_enable")

    fun isLaunchMonitorEnabled(): Boolean = isToggleOn("launch_monitor_enable")

    fun isLaunchMonitorTaskEnabled(): Boolean = isToggleOn("launch_monitor_task_enable")

    fun isLaunchMonitorTraceEnabled(): Boolean = isToggleOn("launch_monitor_trace_enable")

    fun isLaunchMonitorStrictMode(): Boolean = isToggleOn("launch_monitor_strict_mode")

    fun setLastDeferredCost(cost: Int) {
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // read right after this sees the new cost.
        prefs.edit().putInt("last_deferred_cost", cost).apply()
    }

    fun setTaskFlag(flag: Boolean) {
        prefs.edit().putBoolean("task_flag", flag).apply()
    }

    companion object {
        @Volatile
        private var instance: LaunchConfig? = null

        @JvmStatic
        fun get(context: Context): LaunchConfig =
            instance ?: synchronized(this) {
                // The second null check, made under the lock, stops two first callers that race
                // from each building an instance. Only the first caller's context opens the
                // preferences; contexts passed to later calls are ignored.
                instance ?: LaunchConfig(context.getSharedPreferences("launch_config", Context.MODE_PRIVATE)!!)
                    .also { instance = it }
            }
    }
}
