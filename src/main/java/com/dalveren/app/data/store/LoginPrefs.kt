package com.dalveren.app.data.store

import com.dalveren.app.application.ShopeeApplication

/**
 * The last login id used and the users that may log in again without their password.
 */
class LoginPrefs(app: ShopeeApplication) : PrefsStore(app, "login_prefs") {
    fun setLastLoginId(loginId: String) = prefs.edit().putString("last_login_id", loginId).apply()

    fun getLastLoginId(): String? = prefs.getString("last_login_id", null)

    fun addReloginUserId(userId: Long) {
        val ids = HashSet(prefs.getStringSet("relogin_user_ids", emptySet())!!)
        ids.add(userId.toString())
        prefs.edit().putStringSet("relogin_user_ids", ids).apply()
    }
}
