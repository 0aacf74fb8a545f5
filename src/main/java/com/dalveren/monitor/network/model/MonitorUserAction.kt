package com.dalveren.monitor.network.model

/**
 * One performance record to track, as JSON.
 */
data class MonitorUserAction(
    val actionData: String
)
