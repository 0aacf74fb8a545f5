package com.dalveren.app.user.config

import com.dalveren.app.stability.RemoteToggle

object UserConfig {
    /** Whether clearing web data keeps the DH cookie. */
    @JvmStatic
    fun keepDhCookie(): Boolean = RemoteToggle.isEnabled("keep_dh_cookie", "account-android", null, false)
}
