package com.dalveren.friends.status.net.bean

/**
 * Whether the server lets the user use friends status. No line of the tree reads or sets a field of it.
 */
class GetFriendStatusResponse
