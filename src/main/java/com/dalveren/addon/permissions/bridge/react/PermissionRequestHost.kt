package com.dalveren.addon.permissions.bridge.react

import com.dalveren.addon.permissions.PermissionManager
import com.dalveren.addon.permissions.proto.PermissionRequest

/** A screen that asks the user for permissions on a page's behalf. */
interface PermissionRequestHost {
    fun requestPermission(request: PermissionRequest, callback: PermissionManager.Callback)
}
