package com.dalveren.app.apm

import com.dalveren.luban.base.logger.LLog

/**
 * APM custom events: an event is made by its id, given its label, checkpoints and dimensions (values), and
 * reported to the APM log with the custom data of Luban's reports.
 */
object CustomEventApi {
    private const val TAG = "CustomEvent"

    fun newEvent(eventId: Int): CustomEvent? = CustomEvent(eventId)

    class CustomEvent(val eventId: Int) {
        private val checkpoints = mutableListOf<String>()
        private val dimensions = mutableListOf<Double>()
        private var label: String? = null

        fun withCheckpoints(values: List<String>): CustomEvent = apply { checkpoints.addAll(values) }

        fun withDimensions(values: List<Double>): CustomEvent = apply { dimensions.addAll(values) }

        fun setLabel(label: String): CustomEvent = apply { this.label = label }

        fun addValue(value: Number): CustomEvent = apply { dimensions.add(value.toDouble()) }

        fun report() {
            LLog.i(TAG, "event $eventId${label?.let { " ($it)" }.orEmpty()} checkpoints=$checkpoints dimensions=$dimensions ${LubanMgr.customData()}")
        }
    }
}
