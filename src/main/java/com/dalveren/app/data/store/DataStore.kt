package com.dalveren.app.data.store

import com.dalveren.app.application.ShopeeApplication
import info.metadude.android.typedpreferences.StringPreference

/**
 * The app's own stored values by key: flags and numbers (the home wallet bar's seen voucher and
 * coin balance, the check-in status).
 */
class DataStore(app: ShopeeApplication) : PrefsStore(app, "app_data_store") {
    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun getLong(key: String, default: Long): Long = prefs.getLong(key, default)

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    /** The wallet bar's check-in status: a JSON object by user id, empty while none is kept. */
    val checkInStatusPreference = StringPreference(prefs, "check_in_status", "")

    val checkInStatus: String
        get() = checkInStatusPreference.get()
}
