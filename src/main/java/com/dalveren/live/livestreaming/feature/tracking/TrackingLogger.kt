package com.dalveren.live.livestreaming.feature.tracking

import com.dalveren.live.livestreaming.sztracking.UpLoadEventEntity
import com.dalveren.live.livewrapper.tracker.LiveTracker
import com.google.gson.JsonObject

/** The live room's tracking: an event with its data goes through the live module's tracker. */
object TrackingLogger {
    @JvmStatic
    fun uploadEvent(event: UpLoadEventEntity, data: JsonObject) {
        LiveTracker.report(event, data)
    }

    /** The top-tabs kind a room's events carry: 1 with top tabs, else 0. */
    @JvmStatic
    fun getTopTabsType(isTopTabs: Boolean): Int = if (isTopTabs) 1 else 0

    /** An event's data, built field by field; a text field without a value is left out. */
    class Builder {
        @JvmField
        val json = JsonObject()

        fun addString(key: String, value: String?): Builder {
            if (value != null) json.addProperty(key, value)
            return this
        }

        override fun toString(): String = json.toString()
    }

    /** A named event of the live room with its data. */
    @JvmStatic
    fun logEvent(context: android.content.Context?, name: String, type: Int, data: JsonObject) {
        val event = LiveTracker.createEvent(name)
        uploadEvent(event, data)
    }
}
