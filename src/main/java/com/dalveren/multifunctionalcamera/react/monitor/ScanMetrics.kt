package com.dalveren.multifunctionalcamera.react.monitor

/**
 * One scan's metrics: whether it is finished and, when it failed, why (2: cancelled).
 */
class ScanMetrics {
    private var finished = false
    var failureType = 0
        private set

    fun isFinished() = finished

    fun setFailureType(type: Int) {
        failureType = type
    }

    fun finish() {
        finished = true
    }
}
