package com.dalveren.app.ui.home.performance

import com.dalveren.app.application.ShopeeApplication

/**
 * The measure of the daily discovery's loading of more items: while its switch is on, the load
 * being measured ([metricData]) gets the time the user starts waiting at the list's end.
 */
class LoadMoreMetricHolder {
    /** Whether loading more is measured: the session's switch `dd_load_more_monitor`, off by default. */
    fun isMonitorEnabled(): Boolean =
        (ShopeeApplication.instance as? ShopeeApplication)?.appUser?.configHelper?.isFeatureOn("dd_load_more_monitor") ?: false

    /** One load of more items: when the user started waiting for it (uptime ms; 0 not yet, -1 asked for). */
    class MetricData {
        @Volatile
        var blockUserStart: Long = 0L
    }

    companion object {
        @JvmField
        val instance = LoadMoreMetricHolder()

        /** The load being measured; null when none. */
        @JvmStatic
        @Volatile
        var metricData: MetricData? = null
    }
}
