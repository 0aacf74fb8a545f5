package com.dalveren.app.appuser

import com.dalveren.app.util.SessionState
import com.dalveren.plugins.accountfacade.data.model.UserInfo

/**
 * The user session's launch step: the session is active when a user is logged in.
 */
class LaunchTaskRunner(private val userInfo: UserInfo) {
    fun start() {
        SessionState.active = userInfo.userId != 0L
    }
}
