package com.dalveren.sz.mediasdk.endpoint

import android.content.Context
import android.content.SharedPreferences
import com.dalveren.sz.endpoint.endpointservice.schedule.EndpointScheduler

/**
 * The media SDK's endpoint settings as preferences (the file [EndpointConfigStore] reads); reading
 * them before the endpoint scheduler has a context throws, which the callers catch.
 */
object EndpointPrefs {
    val prefs: SharedPreferences
        get() = EndpointScheduler.context!!.getSharedPreferences("media_endpoint_config", Context.MODE_PRIVATE)

    val preferences: SharedPreferences
        get() = prefs
}
