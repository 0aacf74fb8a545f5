/*
 * Holds one event type's send settings with a backoff: failHandle halves sendCount and doubles
 * interval, and successHandle puts back the values the object was built with.
 */
package com.dalveren.shopeetracker.strategy

class EventTypeStrategy(
    var enable: Boolean = true,
    var threshold: Int = 20,
    var interval: Int = 10,
    var sendCount: Int = 100,
    var maxDataSize: Int = 1024 * 1024,
    var shouldUpload: Boolean = true,
    var singleMaxDataSize: Int = MAX_SIZE,
) {
    var currentCount: Int = 0
    var lastSendTime: Long = 0
    var defaultInterval: Int = interval
    var defaultSendCount: Int = sendCount

    private val minSendCount = 1
    private val maxInterval = 10 * 60

    fun failHandle() {
        // Example: a sendCount of 100 falls to 50, 25, 12, 6, 3 and then stays at 1, while an
        // interval of 10 doubles to 20, 40 and so on until it is capped at 600.
        sendCount = kotlin.math.max(minSendCount, sendCount / 2)
        interval = kotlin.math.min(maxInterval, interval * 2)
    }

    fun successHandle() {
        sendCount = defaultSendCount
        interval = defaultInterval
    }

    companion object {
        private const val MAX_SIZE = 200 * 1024
    }
}
