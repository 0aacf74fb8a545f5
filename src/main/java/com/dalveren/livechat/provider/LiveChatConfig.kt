package com.dalveren.livechat.provider

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.livechat.chatcommon.interfaces.ConfigService

/**
 * What the live-chat SDK starts with: the app's region and environment (the live BR app), and the
 * logged-in user's id, or "-1" when no user is logged in.
 */
class LiveChatConfig : ConfigService {
    override fun applicationInfo(): ConfigService.ApplicationInfo = ConfigService.ApplicationInfo("BR", "live")

    override fun userId(): String {
        val user = ShopeeApplication.getInstance().appComponent?.userStore()?.getUserInfo()
        return if (user != null && user.isLoggedIn) user.userId.toString() else "-1"
    }
}
