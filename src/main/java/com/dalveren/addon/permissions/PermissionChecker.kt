package com.dalveren.addon.permissions

/** The checker of the app's runtime permissions, under the name the pages' modules give it. */
typealias PermissionChecker = PermissionAddon.PermissionChecker
