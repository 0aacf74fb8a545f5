package com.dalveren.friends.base.env

import com.dalveren.app.application.ShopeeApplication

/**
 * The friends module's view of the app's session: whether a user is logged in, and who.
 */
object FriendEnv {
    private val userStore
        get() = ShopeeApplication.get().appComponent?.userStore()

    val isLoggedIn: Boolean
        get() = userStore?.isLoggedIn() == true

    val userId: Long
        get() = userStore?.getUserInfo()?.userId ?: 0L
}

val env = FriendEnv
