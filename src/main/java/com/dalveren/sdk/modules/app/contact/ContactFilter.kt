package com.dalveren.sdk.modules.app.contact

/**
 * Which phone contacts a status query returns: those of the given user ids, else only registered
 * ones when isRegisteredOnly; then those of the given accounts, else all when isIncludeAll.
 */
class ContactFilter(
    val userIds: List<Long>? = null,
    val isRegisteredOnly: Boolean = false,
    val accounts: List<String>? = null,
    val isIncludeAll: Boolean = false
)
