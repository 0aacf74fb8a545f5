package com.dalveren.addon.location.proto

/** A page's location answer: status 1 with the location, else status 0 with the error's code. */
class LocationData2(
    val status: Int,
    val errorCode: Int = 0,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val accuracy: Float? = null,
    val timestamp: Long? = null
)
