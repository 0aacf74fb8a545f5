package com.ixbevo.addons.common.sdkinfo.provider

import com.dalveren.app.application.ShopeeApplication

/**
 * The logged-in user's id for the wallet's pages, from the app's user store; nobody logged in is refused.
 */
class UserInfoProvider {
    fun fetchUid(callback: (String) -> Unit) {
        val user = ShopeeApplication.get().appComponent!!.userStore().getUserInfo()
        check(user.userId != 0L) { "not logged in" }
        callback(user.userId.toString())
    }
}
