/*
 * Keeps one account's id, username, email, phone and remember choice in the last_account_store
 * preferences; each setter writes one key and saves it in the background.
 */
package com.dalveren.app.data.store

import com.dalveren.app.application.ShopeeApplication

/**
 * The account that logged out last, offered again on the login screen.
 */
class LastAccountStore(app: ShopeeApplication) : PrefsStore(app, "last_account_store") {
    fun setUserId(userId: Long) = prefs.edit().putLong("user_id", userId).apply()

    /**
     * A null username removes the stored key instead of storing a value.
     */
    fun setUsername(username: String?) = prefs.edit().putString("username", username).apply()

    fun setEmail(email: String?) = prefs.edit().putString("email", email).apply()

    fun setPhone(phone: String?) = prefs.edit().putString("phone", phone).apply()

    fun setRemember(remember: Boolean) = prefs.edit().putBoolean("remember", remember).apply()
}
