package com.dalveren.react.sdk.bridge.protocol

/**
 * initialTime is in seconds; timestamp multiplies by 1000, so 90 becomes 90000.
 */
data class TimePickerOption(
    val initialTime: Long,
    val minuteInterval: Int,
    val timeFormat: Int
) {
    /**
     * Convert seconds to millisecond
     * @return millisecond
     */
    val timestamp get() = initialTime * 1000
}
