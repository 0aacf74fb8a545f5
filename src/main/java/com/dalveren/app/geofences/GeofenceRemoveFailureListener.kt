/*
 * The failure listener of a geofence removal passes the fixed message and the exception to a.c in
 * the appkit logging package.
 */
package com.dalveren.app.geofences

import com.google.android.gms.tasks.OnFailureListener

object GeofenceRemoveFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        com.garena.android.appkit.logging.a.c("geofences not removed", e)
    }
}
