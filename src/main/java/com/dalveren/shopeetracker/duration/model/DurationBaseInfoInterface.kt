package com.dalveren.shopeetracker.duration.model

/**
 * Where a tracked duration belongs: its position, tracker and target.
 */
interface DurationBaseInfoInterface {
    val positionId: String
    val trackerId: Long
    val targetType: String?
    val targetTypeExt: String?
}
