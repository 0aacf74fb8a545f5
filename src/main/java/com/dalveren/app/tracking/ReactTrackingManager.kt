package com.dalveren.app.tracking

import android.util.Log
import com.garena.reactpush.track.TrackHandler

/** The React bundle sync's tracking: each event with its data goes to the app's log. */
object ReactTrackingManager {
    @JvmField
    val tracker = TrackHandler { event, data -> Log.i("ReactTracking", "$event $data") }
}
