/*
 * Answers each request by checking, in order: permission, the cached location, the enabled
 * providers, the newest last-known fix, then one live update on the main looper. When no provider
 * is on and askToEnable is set, the callback is parked in waiting while the settings screen runs.
 * handleActivityResult then retries with forceRefresh true and askToEnable false. Every fix passes
 * through keep, which updates cachedLocation.
 */
package com.dalveren.addon.location.impl

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import com.dalveren.addon.location.LocationProvider
import com.dalveren.addon.location.proto.LocationData
import com.dalveren.addon.location.proto.LocationResult
import com.dalveren.addon.permissions.PermissionAddon

/**
 * The location from the device's location service: the newest last-known fix of its enabled
 * providers, else one new fix; each fix found is kept as the cached location.
 */
class LocationProviderImpl : LocationProvider {
    override var cachedLocation: LocationData? = null
        private set

    /**
     * The checker and callback of the request waiting on the location settings screen.
     */
    private var waiting: Pair<PermissionAddon.PermissionChecker, LocationProvider.Callback>? = null

    @SuppressLint("MissingPermission")
    override fun requestLocation(
        context: Context,
        permissionChecker: PermissionAddon.PermissionChecker,
        forceRefresh: Boolean,
        askToEnable: Boolean,
        callback: LocationProvider.Callback
    ) {
        // Either fine or coarse permission is enough to go on.
        if (!permissionChecker.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) &&
            !permissionChecker.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            callback.onResult(LocationResult.error(LocationResult.PERMISSION_DENIED, "Location permission denied"))
            return
        }
        // Unless forceRefresh is set, a cached fix answers at once, however old it is.
        cachedLocation?.takeIf { !forceRefresh }?.let {
            callback.onResult(LocationResult.success(it))
            return
        }
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The passive provider only relays other providers' fixes, so it is left out. An empty
        // list is taken to mean location is off.
        val providers = manager.getProviders(true).filter { it != LocationManager.PASSIVE_PROVIDER }
        if (providers.isEmpty()) {
            // Only an Activity can get a result back from the settings screen. A plain Context
            // gets LOCATION_UNAVAILABLE instead.
            if (askToEnable && context is Activity) {
                waiting = permissionChecker to callback
                context.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE)
            } else {
                callback.onResult(LocationResult.error(LocationResult.LOCATION_UNAVAILABLE, "Location is off"))
            }
            return
        }
        // Among several providers, the newest fix by time wins. For example, a gps fix at time
        // 5000 beats a network fix at 3000.
        val last = if (forceRefresh) null else providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        if (last != null) {
            callback.onResult(LocationResult.success(keep(last)))
            return
        }
        // Only the first enabled provider is asked for a fix. The listener runs on the main looper
        // and answers when the fix arrives.
        manager.requestSingleUpdate(providers.first(), object : LocationListener {
            override fun onLocationChanged(location: Location) {
                callback.onResult(LocationResult.success(keep(location)))
            }
        }, Looper.getMainLooper())
    }

    override fun handleActivityResult(context: Context, requestCode: Int, resultCode: Int) {
        if (requestCode != REQUEST_CODE) return
        // The result code is not read, so location is tried again whatever the user did in
        // settings.
        val (checker, callback) = waiting ?: return
        waiting = null
        // forceRefresh true skips the cache. askToEnable false means that, if location is still
        // off, the page gets LOCATION_UNAVAILABLE rather than the settings screen again.
        requestLocation(context, checker, true, false, callback)
    }

    private fun keep(location: Location): LocationData {
        return LocationData(location.latitude, location.longitude, location.accuracy, location.time).also { cachedLocation = it }
    }

    companion object {
        const val REQUEST_CODE = 0x4C4F
    }
}
