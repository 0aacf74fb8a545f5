/*
 * Bundles the location provider, permission checker and activity holder that the page's location
 * module calls through.
 */
package com.dalveren.addon.location.bridge.react

import com.dalveren.addon.location.LocationProvider
import com.dalveren.addon.permissions.PermissionAddon
import com.dalveren.react.sdk.activity.ActivityHolder
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper

class LocationHelper(
    val provider: LocationProvider,
    val permissionChecker: PermissionAddon.PermissionChecker,
    val activityHolder: ActivityHolder
) : ModuleHelper()
