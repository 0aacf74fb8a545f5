package com.dalveren.friends.base.config

import com.dalveren.app.application.ShopeeApplication

/**
 * The friends features' switches, read from the app's feature toggles (off when never set).
 */
object FriendFeatureEnabled {
    const val FRIENDS_STATUS = "friends_status"

    fun isFriendsStatusEnabled(): Boolean =
        ShopeeApplication.get().appComponent?.featureToggleManager()?.isEnabled(FRIENDS_STATUS) == true
}
