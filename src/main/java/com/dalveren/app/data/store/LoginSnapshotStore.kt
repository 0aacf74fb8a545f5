package com.dalveren.app.data.store

import com.dalveren.app.application.ShopeeApplication

/**
 * The account details captured at the last login, read back on logout.
 */
class LoginSnapshotStore private constructor(app: ShopeeApplication) : PrefsStore(app, "login_snapshot") {

    fun userIdPref() = Pref("user_id")

    fun usernamePref() = Pref("username")

    fun emailPref() = Pref("email")

    fun phonePref() = Pref("phone")

    fun rememberPref() = Pref("remember")

    fun clearAll() {
        prefs.edit().clear().apply()
    }

    /** One stored value; get gives the default when nothing is stored. */
    inner class Pref(private val key: String) {
        fun get(defaultValue: Any?): Any? = prefs.all[key] ?: defaultValue
    }

    companion object {
        @Volatile
        private var instance: LoginSnapshotStore? = null

        @JvmStatic
        fun getInstance(): LoginSnapshotStore =
            instance ?: synchronized(this) {
                instance ?: LoginSnapshotStore(ShopeeApplication.getInstance()).also { instance = it }
            }
    }
}
