package com.dalveren.monitor.network.model

/**
 * How long one step of the tracker took, tracked as a performance event.
 */
data class PerformanceRecord(
    val isForeground: Boolean,
    val costTime: Long,
    val retryData: String,
    val source: String,
    val isSuccess: Boolean = true
)
