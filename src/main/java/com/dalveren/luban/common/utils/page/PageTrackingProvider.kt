package com.dalveren.luban.common.utils.page

/**
 * A screen that names its own page for the monitors.
 */
interface PageTrackingProvider {
    fun getPageTracking(): PageTracking
}
