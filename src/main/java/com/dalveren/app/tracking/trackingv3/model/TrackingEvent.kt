package com.dalveren.app.tracking.trackingv3.model

/**
 * A named tracking event with its info.
 */
class TrackingEvent(val eventName: String, val info: Info)
