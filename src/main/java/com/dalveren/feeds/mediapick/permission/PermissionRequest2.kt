package com.dalveren.feeds.mediapick.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import java.util.UUID

/**
 * Asks the user for permissions from the page in front: the granted ones go to the result callback,
 * a refusal to the failed callback with the permissions refused.
 */
object PermissionRequest2 {
    /** Writing to the gallery needs the storage permission only before Android 10. */
    @JvmField
    val SAVE_IMAGE_PERMISSIONS: Array<String>? =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE) else emptyArray()

    @JvmStatic
    fun hasPermission(activity: Activity, permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    interface RationaleCallback

    interface ResultCallback {
        fun onResult(grantResult: MutableMap<String, Boolean>?)
    }

    interface FailedCallback {
        fun onFail(deniedPermissions: MutableMap<String, Boolean>?)
    }

    class PermissionRequestBuilder(private val activity: Activity) {
        var permissions: Array<String>? = null

        /** The caller goes on without the permissions when they are refused. */
        var optional = false
        var rationaleCallback: RationaleCallback? = null
        var resultCallback: ResultCallback? = null
        var failedCallback: FailedCallback? = null

        /**
         * Answers at once when every permission is held; else asks the user through the page's
         * activity results, which only a ComponentActivity has (another page counts as a refusal).
         */
        fun request() {
            val asked = permissions.orEmpty()
            val missing = asked.filterNot { hasPermission(activity, it) }
            if (missing.isEmpty()) {
                resultCallback?.onResult(asked.associateWith { true }.toMutableMap())
                return
            }
            if (activity !is ComponentActivity) {
                failedCallback?.onFail(missing.associateWith { false }.toMutableMap())
                return
            }
            var launcher: ActivityResultLauncher<Array<String>>? = null
            launcher = activity.activityResultRegistry.register(
                "media_pick_permission_" + UUID.randomUUID(),
                ActivityResultContracts.RequestMultiplePermissions()
            ) { result ->
                launcher?.unregister()
                val denied = if (result.isEmpty()) missing.associateWith { false } else result.filterValues { !it }
                if (denied.isEmpty()) {
                    resultCallback?.onResult(result.toMutableMap())
                } else {
                    failedCallback?.onFail(denied.toMutableMap())
                }
            }
            launcher.launch(missing.toTypedArray())
        }
    }
}
