package com.dalveren.pluginaccount.tracking

import android.util.Log
import com.google.gson.JsonObject
import com.dalveren.app.tracking.trackingv3.model.Info
import com.dalveren.commonbase.tracking.model.ViewCommon

/**
 * The account plugin's tracking service, which the screens' trackers report through. The tracking
 * server is not rebuilt: each event is logged.
 */
class TrackingService {
    fun trackAction(target: String, data: JsonObject) {
        Log.i("AccountTracking", "$target $data")
    }

    fun trackImpression(info: Info.InfoBuilder, data: List<JsonObject>) {
        Log.i("AccountTracking", "impression ${info.build().targetType} $data")
    }

    fun trackImpression(target: String, viewCommon: ViewCommon, data: JsonObject?) {
        Log.i("AccountTracking", "impression $target $viewCommon $data")
    }

    /** The page section of the plugin's events: its pages have none. */
    fun getPageSection(): String = ""
}
