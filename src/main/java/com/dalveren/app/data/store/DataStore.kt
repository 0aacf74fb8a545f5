package com.dalveren.app.data.store

import com.dalveren.app.application.ShopeeApplication

/**
 * The app's own stored values by key: flags and numbers (the home wallet bar's seen voucher and
 * coin balance).
 */
class DataStore(app: ShopeeApplication) : PrefsStore(app, "app_data_store") {
    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun getLong(key: String, default: Long): Long = prefs.getLong(key, default)

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
}
