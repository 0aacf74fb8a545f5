/*
 * Gathers one event's fields as mutable defaults, which addDataSource overwrites from an
 * EventDataSource, turning map values into Gson trees.
 */
package com.dalveren.ubt.model

import com.dalveren.shopeetracker.model.EventDataSource
import com.google.gson.Gson
import com.google.gson.JsonElement

/**
 * Collects the parts of one user behaviour event before it becomes a [UbtEventModel].
 */
class UserBehaviorBuilder {
    var operation: String = ""
    var pageType: String = ""
    var pageSection: String = ""
    var targetType: String = ""
    var data: Map<String, JsonElement> = emptyMap()
    var fullSessionId: Int = 0
    var source: String? = null
    var trackerId: Long? = null
    var positionId: String? = null
    var targetProperty: Map<String, JsonElement> = emptyMap()
    var clientTs: Long? = null
    var targetTypeExt: String? = null
    var targetPropertyExt: Map<String, JsonElement>? = null
    var beGroupIds: MutableList<Long>? = null

    /** Takes in the event parts that a caller gave as an [EventDataSource]. */
    fun addDataSource(dataSource: EventDataSource) {
        operation = dataSource.operation
        positionId = dataSource.position_id
        trackerId = dataSource.tracker_id
        // Only a non-null target type replaces the current one, while targetTypeExt below is
        // copied even when null.
        dataSource.target_type?.let { targetType = it }
        targetTypeExt = dataSource.target_type_ext
        // A missing target property map becomes empty, but a missing extension map stays null.
        targetProperty = toJson(dataSource.target_property) ?: emptyMap()
        targetPropertyExt = toJson(dataSource.target_property_ext)
        // A null data map leaves earlier data in place.
        toJson(dataSource.data)?.let { data = it }
    }

    /**
     * Keys stay; each value becomes its Gson tree.
     */
    private fun toJson(map: Map<String, Any?>?): Map<String, JsonElement>? =
        map?.mapValues { (_, value) -> GSON.toJsonTree(value) }

    private companion object {
        val GSON = Gson()
    }
}
