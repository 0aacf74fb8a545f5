/*
 * Adapts the locator's callback to a page's promise by resolving it once with a LocationData2
 * built from the result's error code and data.
 */
package com.dalveren.app.dre.instantmodule

import com.dalveren.addon.location.LocationProvider
import com.dalveren.addon.location.proto.LocationData2
import com.dalveren.addon.location.proto.LocationResult
import com.dalveren.leego.js.core.instantmodule.PromiseResolver

/** Answers a page's location request with the locator's result. */
class LocationCallback(private val resolver: PromiseResolver<LocationData2?>) : LocationProvider.Callback {
    /**
     * Status 1 needs both error 0 and non-null data. Error 0 without data answers status 0 with
     * errorCode 0.
     */
    override fun onResult(result: LocationResult) {
        val data = result.data
        resolver.resolve(
            if (result.error == 0 && data != null) {
                // The first two arguments are status 1 and error code 0, followed by the
                // position's latitude, longitude, accuracy and timestamp.
                LocationData2(1, 0, data.latitude, data.longitude, data.accuracy, data.timestamp)
            } else {
                // Only status and errorCode are set; the position fields keep LocationData2's
                // defaults.
                LocationData2(status = 0, errorCode = result.error)
            }
        )
    }
}
