package com.dalveren.addon.location.bridge.react

import com.dalveren.addon.location.LocationProvider
import com.dalveren.addon.location.proto.LocationResult
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver

/** Answers the page with the location found or why there is none. */
class LocationCallback(private val resolver: PromiseResolver<LocationResult>) : LocationProvider.Callback {
    override fun onResult(result: LocationResult) {
        resolver.resolve(result)
    }
}
