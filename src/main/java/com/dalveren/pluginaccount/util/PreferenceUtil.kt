package com.dalveren.pluginaccount.util

import android.content.Context
import android.content.SharedPreferences
import com.dalveren.app.application.ShopeeApplication

/**
 * The account plugin's own preferences, kept in the app's private storage.
 */
object PreferenceUtil {
    val prefs: SharedPreferences
        get() = ShopeeApplication.instance!!.getSharedPreferences("pluginaccount", Context.MODE_PRIVATE)
}
