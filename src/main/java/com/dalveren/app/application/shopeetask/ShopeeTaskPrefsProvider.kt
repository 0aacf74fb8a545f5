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

    companion object {
        @Volatile
        private var instance: ShopeeTaskPrefsProvider? = null

        @JvmStatic
        fun getInstance(context: Context): ShopeeTaskPrefsProvider =
            instance ?: synchronized(this) {
                instance ?: ShopeeTaskPrefsProvider(
                    context.getSharedPreferences("shopee_task_prefs", Context.MODE_PRIVATE)!!
                ).also { instance = it }
            }
    }
}
