/*
 * Reads and deletes each user's login data, kept as Gson JSON under the user id's decimal text;
 * user 42, for example, is stored under "42".
 */
package com.dalveren.app.data.store

import com.google.gson.Gson
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.viewmodel.UserLoginData

/**
 * How each user last logged in, by user id.
 */
class LoginDataStore(app: ShopeeApplication) : PrefsStore(app, "login_data_store") {
    /**
     * Null when nothing is stored for this id.
     */
    fun getLoginData(userId: Long): UserLoginData? =
        prefs.getString(userId.toString(), null)?.let { Gson().fromJson(it, UserLoginData::class.java) }

    fun removeLoginData(userId: Long) {
        prefs.edit().remove(userId.toString()).apply()
    }
}
