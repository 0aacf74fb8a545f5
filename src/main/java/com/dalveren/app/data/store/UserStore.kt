package com.dalveren.app.data.store

import com.google.gson.Gson
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.util.LocaleUtils
import com.dalveren.plugins.accountfacade.data.model.UserInfo

/**
 * The logged-in user's account; an empty UserInfo (user id 0) when nobody is logged in.
 */
class UserStore(private val app: ShopeeApplication) : PrefsStore(app, "user_store") {
    /** The user's language: that of the app's locale. */
    val language: String?
        get() = LocaleUtils.getLocale(app.resources.configuration)?.language

    fun getUserInfo(): UserInfo =
        prefs.getString("user_info", null)?.let { Gson().fromJson(it, UserInfo::class.java) } ?: UserInfo()

    /** The logged-in user's account, as the geofence receiver reads its id. */
    fun getAppUser(): UserInfo = getUserInfo()

    fun isLoggedIn(): Boolean = getUserInfo().userId != 0L

    /** The logged-in user's id, empty when nobody is logged in. */
    fun userId(): String = getUserInfo().userId.takeIf { it != 0L }?.toString() ?: ""

    fun setUserInfo(userInfo: UserInfo) {
        prefs.edit().putString("user_info", Gson().toJson(userInfo)).apply()
    }
}
