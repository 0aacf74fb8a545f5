/*
 * Turns a permission request's result into tracking events: it logs one action_permission_result
 * event per permission through UserActionV3, named after the activity's class.
 */
package com.dalveren.app.tracking.trackingv3

import android.app.Activity
import android.content.pm.PackageManager
import com.dalveren.app.tracking.trackingv3.model.Info
import com.dalveren.app.tracking.trackingv3.model.TrackingEvent
import com.dalveren.app.tracking.trackingv3.model.UserActionV3
import com.google.gson.JsonObject

object TrackingHelper {
    /**
     * Logs, for the screen, each permission asked and whether it was granted.
     */
    @JvmStatic
    fun handlePermissionResult(activity: Activity, permissions: Array<out String>, grantResults: IntArray) {
        permissions.forEachIndexed { i, permission ->
            val data = JsonObject()
            data.addProperty("permission", permission)
            // If grantResults is shorter than permissions, getOrNull gives null for the missing
            // index, which never equals PERMISSION_GRANTED, so that permission logs granted=false.
            data.addProperty("granted", grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED)
            val info = Info.InfoBuilder.builder().withOperation("action_permission_result")
                .withTargetType("permission").withData(data).build()
            UserActionV3.create(TrackingEvent(activity.javaClass.simpleName, info)).log()
        }
    }
}
