/*
 * Turns each feed media event into a map and sends it, under its operation name, through the app's
 * user behaviour tracker.
 */
package com.dalveren.feeds.mediapick.util.track

import com.dalveren.shopeetracker.TrackerFactory
import com.dalveren.shopeetracker.model.EventDataSource
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * Reports the feed's media events to the app's tracker: a numbered event (`feed_media_event`, its
 * `event_id` with the data) and each upload's outcome (`feed_media_upload`).
 */
object FeedTrackReporter {
    private val gson = Gson()

    @JvmStatic
    fun report(eventId: Int, data: JsonObject) {
        // The event_id entry is added last, so it replaces any event_id the data already holds.
        @Suppress("UNCHECKED_CAST")
        val values = (gson.fromJson(data, Map::class.java) as Map<String, Any?>) + ("event_id" to eventId)
        send("feed_media_event", values)
    }

    @JvmStatic
    fun reportUpload(event: UploadTrackEvent) {
        // Durations subtract the event's times: start 1000, upload start 1400 and end 3000 give
        // duration 2000 and upload_duration 1600; an upload start of 0 gives 0.
        send(
            "feed_media_upload", mapOf(
                "id" to event.sessionId, "is_retry" to event.isRetry, "status" to event.status,
                "error_code" to event.errorCode, "error_message" to event.errorMessage,
                "duration" to event.endTime - event.startTime,
                "upload_duration" to if (event.uploadStartTime > 0) event.endTime - event.uploadStartTime else 0L
            )
        )
    }

    private fun send(operation: String, values: Map<String, Any?>) {
        TrackerFactory.getUbtTracker().track(EventDataSource().apply {
            this.operation = operation
            data = values
        })
    }
}
