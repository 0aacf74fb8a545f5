package com.dalveren.friends.base.config

/**
 * The same switches under the name the status bubble reads them by.
 */
object FeatureEnableHelper {
    fun isFriendsStatusEnabled(): Boolean = FriendFeatureEnabled.isFriendsStatusEnabled()
}
