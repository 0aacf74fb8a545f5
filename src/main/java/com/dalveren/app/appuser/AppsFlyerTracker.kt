package com.dalveren.app.appuser

import com.dalveren.plugins.accountfacade.data.model.UserInfo

/**
 * AppsFlyer attribution for the session's user; on only while a user is logged in.
 */
class AppsFlyerTracker(userInfo: UserInfo) {
    @JvmField
    val enabled = userInfo.userId != 0L
}
