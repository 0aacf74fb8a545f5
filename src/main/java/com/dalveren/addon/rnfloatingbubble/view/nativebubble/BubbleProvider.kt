package com.dalveren.addon.rnfloatingbubble.view.nativebubble

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.dalveren.app.ui.floatingbubble.ActivityFloatBubbleService
import com.dalveren.app.ui.floatingbubble.SystemFloatBubbleService

/**
 * Adds the native bubble: as a window over other apps when the app may draw overlays, else inside
 * the app's own activities.
 */
class BubbleProvider {
    fun hasOverlayPermission(activity: Activity): Boolean = Settings.canDrawOverlays(activity)

    /** The answer comes back to the activity's onActivityResult with request code 5455. */
    fun requestOverlayPermission(activity: Activity) {
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${activity.packageName}"))
        activity.startActivityForResult(intent, 5455)
    }

    fun addBubble(activity: Activity, view: View?) {
        if (hasOverlayPermission(activity)) {
            SystemFloatBubbleService.pendingView = view
            activity.startService(Intent(activity, SystemFloatBubbleService::class.java))
        } else {
            ActivityFloatBubbleService.pendingViewToShow = view
            activity.startService(Intent(activity, ActivityFloatBubbleService::class.java))
        }
    }
}
