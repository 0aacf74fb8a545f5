package com.dalveren.sdk.event

import com.google.gson.JsonObject

/**
 * Told of an event of the app SDK that it subscribed to, with the event's data.
 */
abstract class EventListener2 {
    abstract fun onEvent(obj: JsonObject?)
}
