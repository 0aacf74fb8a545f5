package com.dalveren.friends.status

/**
 * The friends status counts: how many red dots (unread statuses and interactions) the status tab
 * shows, as last refreshed.
 */
object FriendStatusHelper {
    @Volatile
    var totalRedDotCount = 0
}
