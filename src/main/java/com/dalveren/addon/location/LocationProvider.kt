package com.dalveren.addon.location

import android.content.Context
import com.dalveren.addon.location.proto.LocationData
import com.dalveren.addon.location.proto.LocationResult
import com.dalveren.addon.permissions.PermissionAddon

/**
 * The device's location for the pages: the last one found ([cachedLocation]) or a new one.
 */
interface LocationProvider {
    val cachedLocation: LocationData?

    /**
     * Finds the location and answers [callback]; [askToEnable]: when location is off, open the
     * device's location settings and try again on return.
     */
    fun requestLocation(
        context: Context,
        permissionChecker: PermissionAddon.PermissionChecker,
        forceRefresh: Boolean,
        askToEnable: Boolean,
        callback: Callback
    )

    /** The result of the settings screen that [requestLocation] opened. */
    fun handleActivityResult(context: Context, requestCode: Int, resultCode: Int)

    fun interface Callback {
        fun onResult(result: LocationResult)
    }
}
