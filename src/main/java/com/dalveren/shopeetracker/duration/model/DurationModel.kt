/*
 * Pairs a database model with timing state: uid, pause flag, start time, duration defaulting to
 * zero.
 */
package com.dalveren.shopeetracker.duration.model

internal data class DurationModel(
        var isPause: Boolean = false,
        val type: Int = 1,
        val uid: String,
        val databaseModel: DurationDatabaseModel,
        var startTime: Long,
        var durationTime: Long = 0
)
