/*
 * Keeps one instance per process, made from the application on first get, which opens preference
 * files through the application's system preferences.
 */
package com.dalveren.app.util.sharedpref

import android.content.Context
import android.content.SharedPreferences
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.stability.RemoteToggle

/**
 * The preferences hook: while enabled, preference files are opened through it (straight from the
 * platform, skipping MMKV).
 */
class SpHookManager private constructor(private val app: ShopeeApplication) {
    /**
     * Read from the toggle once, when the instance is made; callers may change it afterwards.
     */
    @Volatile
    var enabled = RemoteToggle.isEnabled("sp_hook", "shopee_performance-android", null, false)

    fun getSharedPreferences(name: String?, mode: Int): SharedPreferences? = app.getSystemPreferences(name, mode)

    companion object {
        @Volatile
        private var instance: SpHookManager? = null

        // The volatile field is read without the lock, then again under it, so only one instance
        // is made; a non-ShopeeApplication application context makes the cast throw.
        @JvmStatic
        fun get(context: Context): SpHookManager =
            instance ?: synchronized(this) {
                instance ?: SpHookManager(context.applicationContext as ShopeeApplication).also { instance = it }
            }
    }
}
