package com.dalveren.app.apm

/**
 * The app's custom APM metrics: a metric gathers its values in order and reports them as one line of the
 * APT log.
 */
object ApmMonitor {
    @JvmStatic
    fun createMetric(id: Int): Metric = Metric(id)

    class Metric(val id: Int) {
        private val values = ArrayList<Any>()

        fun addInt(value: Int) {
            values += value
        }

        fun addLong(value: Long) {
            values += value
        }

        fun report() = ApmManager.aptLog("metric $id: ${values.joinToString(",")}")
    }
}
