package com.dalveren.commonbase.tracking.model

/**
 * A tracked event: its name and info.
 */
class TrackingEvent(val eventName: String, val info: Info)
