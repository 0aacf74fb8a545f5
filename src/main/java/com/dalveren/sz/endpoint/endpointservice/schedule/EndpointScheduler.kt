/*
 * Holds a process-wide context and region, each null until init or setRegion sets it.
 */
package com.dalveren.sz.endpoint.endpointservice.schedule

import android.content.Context

/**
 * Schedules the endpoint service's refreshes for the app's region.
 */
object EndpointScheduler {
    @Volatile
    var context: Context? = null
        private set

    @Volatile
    var region: String? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        // Prefers the application context and falls back to the given one when that is null.
        this.context = context.applicationContext ?: context
    }

    @JvmStatic
    fun setRegion(region: String) {
        this.region = region
    }
}
