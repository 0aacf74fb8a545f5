package com.dalveren.app.data.store

import com.dalveren.app.application.ShopeeApplication

/**
 * The user logged in automatically at launch; 0 for none.
 */
class AutoLoginStore(app: ShopeeApplication) : PrefsStore(app, "auto_login_store") {
    fun setUserId(userId: Long) = prefs.edit().putLong("user_id", userId).apply()
}
