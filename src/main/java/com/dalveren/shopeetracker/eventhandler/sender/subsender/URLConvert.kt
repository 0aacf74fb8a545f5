/*
 * Maps an event type to an endpoint by rewriting the base tracking URL. Each String.replace
 * changes every match, and a URL without the pattern comes back unchanged.
 */
package com.dalveren.shopeetracker.eventhandler.sender.subsender

object URLConvert {
    // Derives the endpoint for an event type from the base tracking URL
    fun handler(url: String, eventType: Int): String {
        return when(eventType) {
            4 -> {
                url.replace("ubt.", "dp.")
            }
            3 -> {
                url.replace("ubt.", "apm.")
            }
            7 -> {
                url.replace("ubt.", "ubta.")
            }
            8 -> {
                url.replace("/event_batch", "/tss/affiliate/event_batch")
            }
            9 -> {
                url.replace("/event_batch", "/tss/install/event_batch")
            }
            else -> {
                url
            }
        }
    }
}
