package com.dalveren.addon.permissions

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Gives the add-ons a checker of the app's runtime permissions for a context.
 */
open class PermissionAddon {
    open fun getPermissionChecker(context: Context): PermissionChecker = PermissionChecker(context)

    open class PermissionChecker(private val context: Context) {
        /** True when every one of the permissions is granted. */
        open fun isGranted(vararg permissions: String): Boolean =
            permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }
}
