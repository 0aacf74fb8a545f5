package com.dalveren.addon.customeventfeatures.json

/**
 * A page's custom event: its [operation] (the event's name), the type of its target and its data,
 * under the keys of the tracker's events.
 */
class CustomEventRequest(
    val operation: String?,
    val target_type: String?,
    val data: Map<String, Any?>?
)
