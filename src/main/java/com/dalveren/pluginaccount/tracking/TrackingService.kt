package com.dalveren.pluginaccount.tracking

import android.util.Log
import com.google.gson.JsonObject

/**
 * The account plugin's tracking service, which the screens' trackers report through. The tracking
 * server is not rebuilt: each event is logged.
 */
class TrackingService {
    fun trackAction(target: String, data: JsonObject) {
        Log.i("AccountTracking", "$target $data")
    }
}
