package com.dalveren.app.application.shopeetask

import android.content.Context
import android.content.SharedPreferences

/**
 * The launch framework's switches, kept in their own preferences.
 */
class ShopeeTaskPrefsProvider private constructor(private val sharedPreferences: SharedPreferences) {

    /** The new bottom tab bar, off unless switched on. */
    fun isNewBottomTabEnabled(): Boolean = sharedPreferences.getBoolean("new_bottom_tab_enable", false)

    /** Lets a flash sale session count as running whatever its times (a test switch), off unless switched on. */
    val isAllowed: Boolean
        get() = sharedPreferences.getBoolean("flash_sale_session_allowed", false)

    /** The launch's async inflation of views, off unless switched on. */
    fun isAsyncInflateEnabled(): Boolean = sharedPreferences.getBoolean("async_inflate_enable", false)

    /** Whether the impression blocking views are cleared on each bind, off unless switched on. */
    fun shouldResetBlockingViews(): Boolean = sharedPreferences.getBoolean("reset_blocking_views", false)

    /** The switch of name, off unless switched on; key is its remote toggle, which no server answers here. */
    fun isToggleEnabled(name: String, key: String): Boolean = sharedPreferences.getBoolean(name, false)

    /** The new launch flow, off unless switched on. */
    fun isPrefsReady(): Boolean = sharedPreferences.getBoolean("new_launch_enable", false)

    /** The new launch flow's second version, off unless switched on. */
    fun isRnPrefsReady(): Boolean = sharedPreferences.getBoolean("new_launch_v2_enable", false)

    /** Shows a cached flash sale session without its count-down, off unless switched on. */
    fun isFlashSaleCacheEnabled(): Boolean = sharedPreferences.getBoolean("flash_sale_cache_enable", false)

    /** The switch of name, off unless switched on; key is its remote toggle, which no server answers here. */
    fun getBoolean(name: String, key: String): Boolean = isToggleEnabled(name, key)

    fun putBoolean(name: String, value: Boolean) = sharedPreferences.edit().putBoolean(name, value).apply()

    companion object {
        @Volatile
        private var instance: ShopeeTaskPrefsProvider? = null

        @JvmStatic
        fun of(context: Context): ShopeeTaskPrefsProvider = getInstance(context)

        @JvmStatic
        fun from(context: Context): ShopeeTaskPrefsProvider? = getInstance(context)

        @JvmStatic
        fun get(context: Context): ShopeeTaskPrefsProvider = getInstance(context)

        @JvmStatic
        fun getInstance(context: Context): ShopeeTaskPrefsProvider =
            instance ?: synchronized(this) {
                instance ?: ShopeeTaskPrefsProvider(
                    context.getSharedPreferences("shopee_task_prefs", Context.MODE_PRIVATE)!!
                ).also { instance = it }
            }
    }
}
