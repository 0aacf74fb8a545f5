package com.dalveren.sz.bizcommon.metrics.performance.jank

/**
 * Watches for janky frames; on only when detection is asked for and the config enables it.
 */
class JankMonitor private constructor() {
    var isEnabled = false
        private set

    fun configure(config: JankStatsConfig?, needDetect: Boolean) {
        isEnabled = needDetect && config?.enable == true
    }

    companion object {
        private val instance = JankMonitor()

        @JvmStatic
        fun getInstance(): JankMonitor = instance
    }
}
