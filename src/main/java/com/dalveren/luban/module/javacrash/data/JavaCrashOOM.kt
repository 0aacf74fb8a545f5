package com.dalveren.luban.module.javacrash.data

/** An out-of-memory Java crash as the metric record that `JavaCrashOOMPb` sends: its event type, four values and four dimensions. */
data class JavaCrashOOM(
    val eventType: Int,
    val value0: Long = 0L,
    val value1: Long = 0L,
    val value2: Long = 0L,
    val value3: Long = 0L,
    val dimension0: Long = 0L,
    val dimension1: String = "",
    val dimension2: String = "",
    val dimension3: String = ""
)
