package com.dalveren.luban.module.koom.data

/** One memory event of the koom monitor: its event type, one value and four dimensions, as its protobuf record sends them. */
internal data class MemoryEventInfo(
    val eventType: Int,
    val value0: Long,
    val dimension0: String,
    val dimension1: String,
    val dimension2: String,
    val dimension3: String
)
