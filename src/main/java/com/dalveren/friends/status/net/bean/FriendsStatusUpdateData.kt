package com.dalveren.friends.status.net.bean

/**
 * An unread count of friends' statuses or interactions. No line of the tree reads or sets a field of it.
 */
class FriendsStatusUpdateData
