package com.dalveren.friends.fbcontact.db.bean

/**
 * A stored Facebook contact, one row of the fb_contact table of FriendRelationDatabase, keyed by
 * userId.
 */
data class FBContact(
    val userId: Long,
    val userName: String?,
    val isMasked: Boolean,
    val portrait: String?,
    val isSeller: Boolean
)
