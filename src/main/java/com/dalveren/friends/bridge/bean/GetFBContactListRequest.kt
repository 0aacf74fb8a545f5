package com.dalveren.friends.bridge.bean

/**
 * Request of the contact bridge for stored FB contacts: the userIds to read (null for all) and
 * the most rows to return (null, zero or negative for no cap).
 */
data class GetFBContactListRequest(
    val userIds: List<Long>? = null,
    val limit: Int? = null
)
