/*
 * Wraps a TrackingEvent and, on log, writes its name, target type, operation and data to LLog as
 * one JSON line under the tag UserActionV3.
 */
package com.dalveren.app.tracking.trackingv3.model

import com.google.gson.JsonObject
import com.dalveren.luban.base.logger.LLog

/**
 * A user action for the tracking log.
 */
class UserActionV3 private constructor(private val event: TrackingEvent) {

    fun log() {
        val json = JsonObject()
        json.addProperty("event", event.eventName)
        json.addProperty("target_type", event.info.targetType)
        json.addProperty("operation", event.info.operation)
        // Null data is added as a JSON null.
        json.add("data", event.info.data)
        LLog.i("UserActionV3", json.toString())
    }

    companion object {
        @JvmStatic
        fun create(event: TrackingEvent) = UserActionV3(event)
    }
}
