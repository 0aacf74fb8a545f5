/*
 * Turns the event's JSON object into a map and sends it, under the operation name, as one event of
 * the app's user behaviour tracker.
 */
package com.dalveren.feeds.mediapick.external

import android.app.Activity
import com.dalveren.shopeetracker.TrackerFactory
import com.dalveren.shopeetracker.model.EventDataSource
import com.google.gson.Gson
import com.google.gson.JsonObject

/** Sends the feed's media events as user behaviour events of the app's tracker. */
object ExternalTracker {
    private val gson = Gson()

    @JvmStatic
    fun trackEvent(activity: Activity?, operation: String, data: JsonObject) {
        // Gson reads a JSON object as a map, so this cast holds; its numbers come back as doubles.
        @Suppress("UNCHECKED_CAST")
        val values = gson.fromJson(data, Map::class.java) as Map<String, Any?>
        TrackerFactory.getUbtTracker().track(EventDataSource().apply {
            this.operation = operation
            this.data = values
        })
    }
}
