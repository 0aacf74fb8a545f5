package com.dalveren.friends.status.service.bean

/**
 * The chat list icon's red badge. No line of the tree reads or sets a field of it.
 */
class GetRedBadgeResponse
