package com.dalveren.app.tracking.trackingv3

import com.google.gson.JsonObject

/** Defaults of the app's tracking events. */
object TrackingDefaults {
    /** No extra attributes: a new empty object each time, so that no caller shares one. */
    @JvmStatic
    val EMPTY_EXTRAS: JsonObject
        get() = JsonObject()
}
