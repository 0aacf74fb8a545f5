/*
 * The success listener of a geofence removal ignores the Void result and passes a fixed message to
 * a.b in the appkit logging package.
 */
package com.dalveren.app.geofences

import com.google.android.gms.tasks.OnSuccessListener

object GeofenceRemoveSuccessListener : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        com.garena.android.appkit.logging.a.b("geofences removed")
    }
}
