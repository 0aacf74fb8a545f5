/*
 * Names the failure markers ADIDHelper stores instead of an advertising ID, each paired with a
 * readable message.
 */
package com.dalveren.shopeetracker.utils

enum class AdvertisingIdError {
    LAT,
    NoGoogleService,
    NoGoogleServiceRepairable,
    Exception;

    val message: String
        get() {
            return when (this) {
                LAT -> "LimitAdTracking is Enabled"
                NoGoogleService -> "GooglePlayServicesNotAvailableException"
                NoGoogleServiceRepairable -> "GooglePlayServicesRepairableException"
                Exception -> "Exception"
            }
        }

    companion object {
        /**
         * Lets Kotlin code write "LAT" in AdvertisingIdError to check a cached value against these
         * names.
         */
        @JvmStatic
        operator fun contains(element: String) =
            values().map { it.name }.contains(element)
    }
}
