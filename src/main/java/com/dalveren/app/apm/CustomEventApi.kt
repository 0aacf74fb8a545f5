package com.dalveren.app.apm

import com.dalveren.luban.base.logger.LLog

/**
 * APM custom events: an event is made by its id, given its checkpoints and dimensions, and
 * reported to the APM log with the custom data of Luban's reports.
 */
object CustomEventApi {
    private const val TAG = "CustomEvent"

    fun newEvent(eventId: Int): CustomEvent? = CustomEvent(eventId)

    class CustomEvent(val eventId: Int) {
        private val checkpoints = mutableListOf<String>()
        private val dimensions = mutableListOf<Double>()

        fun withCheckpoints(values: List<String>): CustomEvent = apply { checkpoints.addAll(values) }

        fun withDimensions(values: List<Double>): CustomEvent = apply { dimensions.addAll(values) }

        fun report() {
            LLog.i(TAG, "event $eventId checkpoints=$checkpoints dimensions=$dimensions ${LubanMgr.customData()}")
        }
    }
}
