/*
 * Builds the broadcast PendingIntent that geofence events fire, aimed at the receiver by class
 * name, with request code 0.
 */
package com.dalveren.app.geofences

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

/**
 * The PendingIntent the app's geofences fire, delivered to ShopeeGeofenceReceiver.
 */
object GeofenceHelper {
    /**
     * FLAG_UPDATE_CURRENT keeps reusing one PendingIntent, and FLAG_MUTABLE lets the location
     * service add the event's extras.
     */
    @JvmStatic
    fun getPendingIntent(context: Context): PendingIntent =
        PendingIntent.getBroadcast(
            context,
            0,
            Intent().setClassName(context, "com.dalveren.app.geofences.ShopeeGeofenceReceiver"),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
}
