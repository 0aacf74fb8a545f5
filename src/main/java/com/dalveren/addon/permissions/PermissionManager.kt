package com.dalveren.addon.permissions

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.dalveren.addon.permissions.proto.PermissionRequest

/**
 * A screen's permission checker that also asks for the permissions a request names; the answer
 * comes back through the screen's onRequestPermissionsResult.
 */
open class PermissionManager(activity: Activity) : PermissionAddon.PermissionChecker(activity) {
    private val waiting = HashMap<Int, Callback>()
    private var nextCode = 0

    /** Answers at once when every permission is granted already, else asks the user. */
    fun requestPermissions(activity: Activity, request: PermissionRequest, callback: Callback) {
        val missing = request.permissions.filter { !isGranted(it) }
        if (missing.isEmpty()) {
            callback.onResult(true)
            return
        }
        val code = REQUEST_CODE_BASE + (nextCode++ and 0xff)
        waiting[code] = callback
        ActivityCompat.requestPermissions(activity, missing.toTypedArray(), code)
    }

    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val callback = waiting.remove(requestCode) ?: return
        callback.onResult(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
    }

    fun interface Callback {
        fun onResult(granted: Boolean)
    }

    fun interface Factory {
        fun create(activity: Activity): PermissionManager
    }

    companion object {
        const val REQUEST_CODE_BASE = 0x5100
    }
}
