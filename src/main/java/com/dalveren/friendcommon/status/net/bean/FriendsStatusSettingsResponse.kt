package com.dalveren.friendcommon.status.net.bean

/**
 * The friends status settings as the server returns them. No line of the tree reads or sets a field of it.
 */
class FriendsStatusSettingsResponse
