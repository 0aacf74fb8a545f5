package com.dalveren.shopeepaysdk.auth.util

import com.google.gson.JsonObject
import com.ixbevo.basesdk.util.SppTracker

/**
 * Analytics events of the payment authentication, handed to the payment SDK's tracker.
 */
object AuthAnalytics {
    @JvmStatic
    fun trackEvent(event: String, data: JsonObject) {
        SppTracker.track(event, data)
    }
}
