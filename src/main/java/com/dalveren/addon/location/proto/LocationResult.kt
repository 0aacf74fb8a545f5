package com.dalveren.addon.location.proto

/**
 * The answer to a location request: error 0 with the location, else the reason's code and message.
 */
class LocationResult(val error: Int, val errorMessage: String?, val data: LocationData?) {
    companion object {
        const val PERMISSION_DENIED = 1
        const val LOCATION_UNAVAILABLE = 2

        @JvmStatic
        fun success(data: LocationData) = LocationResult(0, null, data)

        @JvmStatic
        fun error(code: Int, message: String) = LocationResult(code, message, null)
    }
}
