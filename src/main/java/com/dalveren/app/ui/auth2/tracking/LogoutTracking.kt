package com.dalveren.app.ui.auth2.tracking

import com.dalveren.app.ui.myaccount.logout.LogoutScenes
import com.dalveren.app.util.tracker.TrackerManager

/**
 * Tracks a logout with its label and the scenes that led to it.
 */
object LogoutTracking {
    @JvmStatic
    fun track(label: String, scenes: LogoutScenes?) {
        TrackerManager.logger().log("logout", "$label ${scenes?.scenes ?: emptyList<String>()}")
    }
}
