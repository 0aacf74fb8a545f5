package com.dalveren.feeds.mediapick.permission

import android.app.Activity

/** Hands each answer the user gives to a permission request to its listener. */
class PermissionTracker {
    var listener: PermissionResponseListener? = null

    interface PermissionResponseListener {
        fun onPermissionResponse(activity: Activity, permission: String, pageViewId: String, response: String)
    }
}
