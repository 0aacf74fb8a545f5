package com.dalveren.addon.location.proto

/** A location: degrees, accuracy in metres and the time it was taken (ms since the epoch). */
class LocationData(val latitude: Double, val longitude: Double, val accuracy: Float, val timestamp: Long)
