package com.dalveren.app.appuser

import com.dalveren.addon.userinfo.UserInfoProvider
import com.dalveren.addon.userinfo.proto.AccountInfo
import com.dalveren.addon.userinfo.proto.NonceCallback
import com.dalveren.addon.userinfo.proto.UserSession

/** The app's logged-in user, as its pages ask for it. */
interface AppUserProvider : UserInfoProvider {
    fun accountInfo(): AccountInfo

    fun userSession(): UserSession

    fun hasPassword(): Boolean

    fun isLoggedIn(): Boolean

    fun requestLoginNonce(callback: NonceCallback)
}
