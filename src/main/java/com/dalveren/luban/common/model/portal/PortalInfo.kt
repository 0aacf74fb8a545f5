package com.dalveren.luban.common.model.portal

import com.google.gson.annotations.SerializedName

/**
 * The JSON of a crash-type report: its events, each with its id, type, thread and stack.
 */
class PortalInfo {
    @SerializedName("events")
    var events: List<Event>? = null

    class Event {
        @SerializedName("event_id")
        var eventId: String? = null

        @SerializedName("event_type")
        var eventType: String? = null

        @SerializedName("timestamp")
        var timestamp: Long = 0

        @SerializedName("thread")
        var thread: String? = null

        @SerializedName("exception_class")
        var exceptionClass: String? = null

        @SerializedName("message")
        var message: String? = null

        @SerializedName("stacktrace")
        var stacktrace: List<String>? = null

        @SerializedName("extra")
        var extra: Map<String, String>? = null
    }

    /** One frame of a stack taken by the native side (not here), handed over as a list of these. */
    class StacktraceElement
}
