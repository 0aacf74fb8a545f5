package com.dalveren.friends.status.net.bean

/**
 * The friends campaign the server announces. No line of the tree reads or sets a field of it.
 */
class FriendCampaignResponse
