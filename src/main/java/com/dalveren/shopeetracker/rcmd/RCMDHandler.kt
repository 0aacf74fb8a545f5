package com.dalveren.shopeetracker.rcmd

import com.dalveren.ubt.model.UbtEventModel

/**
 * Keeps the recommendation data (location and unique id) of the last tracked event that carries it.
 */
object RCMDHandler {
    @Volatile
    var lastData: RCMDInnerData? = null
        private set

    fun handle(model: UbtEventModel) {
        val location = model.data["location"]
        val uniqueId = model.data["unique_id"]
        if (location == null && uniqueId == null) return
        lastData = RCMDInnerData(
            location = location?.takeIf { it.isJsonPrimitive }?.asLong,
            uniqueID = uniqueId?.takeIf { it.isJsonPrimitive }?.asString
        )
    }
}
