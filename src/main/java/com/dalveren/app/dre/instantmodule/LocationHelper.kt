package com.dalveren.app.dre.instantmodule

import com.dalveren.addon.location.LocationProvider
import com.dalveren.addon.location.impl.LocationProviderImpl
import com.dalveren.addon.permissions.PermissionChecker

/** The location module's locator, with the permission checker of the screen it serves. */
class LocationHelper(val locator: LocationProvider, val permissionChecker: PermissionChecker) {
    companion object {
        /** The device's locator, shared by the pages. */
        val locator: LocationProvider by lazy { LocationProviderImpl() }
    }
}
