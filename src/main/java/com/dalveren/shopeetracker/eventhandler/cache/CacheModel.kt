package com.dalveren.shopeetracker.eventhandler.cache

/**
 * One cached event: its row id, when it was cached, its JSON and its event type.
 */
data class CacheModel(
    val id: Long,
    val createdAt: Long,
    val data: String,
    val type: Int
)
