package com.dalveren.friends.status.service.bean

/**
 * A request for the chat list icon's red badge. No line of the tree reads or sets a field of it.
 */
class GetRedBadgeRequest
