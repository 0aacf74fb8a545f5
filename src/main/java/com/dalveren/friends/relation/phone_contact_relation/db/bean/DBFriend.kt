package com.dalveren.friends.relation.phone_contact_relation.db.bean

/**
 * A stored friend. isSeller is 1 for a seller.
 */
data class DBFriend(
    val userId: Long,
    val userName: String?,
    val isMasked: Boolean,
    val portrait: String?,
    val isSeller: Int
)
