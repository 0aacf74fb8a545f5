package com.dalveren.shopeetracker.model

/**
 * One event to track: its event type and its JSON.
 */
data class UserAction(
    val type: Int,
    val actionData: String
)
