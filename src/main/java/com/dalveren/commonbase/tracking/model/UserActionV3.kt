/*
 * Flattens a TrackingEvent into one JSON object (its name, operation, target, page, section and
 * data array) and writes it as an info line to LLog; instances come only from create.
 */
package com.dalveren.commonbase.tracking.model

import com.google.gson.JsonObject
import com.dalveren.luban.base.logger.LLog

/**
 * A user action for the tracking log, as the app's own tracking logs one.
 */
class UserActionV3 private constructor(private val event: TrackingEvent) {

    fun log() {
        val json = JsonObject()
        json.addProperty("event", event.eventName)
        json.addProperty("operation", event.info.operation)
        // A null target, page or section is added as a JSON null property.
        json.addProperty("target_type", event.info.targetType)
        json.addProperty("page_type", event.info.pageType)
        json.addProperty("page_section", event.info.pageSection)
        json.add("data", event.info.data)
        LLog.i("UserActionV3", json.toString())
    }

    companion object {
        @JvmStatic
        fun create(event: TrackingEvent) = UserActionV3(event)
    }
}
