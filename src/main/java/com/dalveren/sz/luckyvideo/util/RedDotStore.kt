/*
 * Reads and writes flags in private preferences by key, and a key that is absent reads as false.
 */
package com.dalveren.sz.luckyvideo.util

import android.content.Context
import android.content.SharedPreferences
import com.dalveren.sz.bizcommon.AppContextHolder

/** Which red dots the user has tapped, in the preferences `lucky_video_red_dot`. */
class RedDotStore {
    val storage: Storage = Storage(AppContextHolder.get().getSharedPreferences("lucky_video_red_dot", Context.MODE_PRIVATE))

    fun isRedDotShown(): Boolean = storage.getBoolean(KEY_ADD_PRODUCT)

    /**
     * This reads the same stored flag as isRedDotShown, so the two always agree.
     */
    fun isClicked(): Boolean = isRedDotShown()

    class Storage(private val prefs: SharedPreferences) {
        fun putBoolean(key: String, value: Boolean) {
            // apply writes to disk in the background, but getBoolean sees the new value at once.
            prefs.edit().putBoolean(key, value).apply()
        }

        fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)
    }

    companion object {
        private const val KEY_ADD_PRODUCT = "show_add_product_red_bot"
    }
}
