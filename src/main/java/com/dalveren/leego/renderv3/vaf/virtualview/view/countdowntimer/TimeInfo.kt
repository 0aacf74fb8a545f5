package com.dalveren.leego.renderv3.vaf.virtualview.view.countdowntimer

/** A remaining time as the timer shows it: hours (two digits at least), minutes and seconds (two digits). */
class TimeInfo(val hour: Long, val minute: Int, val second: Int) {

    val formatedHour: String get() = hour.toString().padStart(2, '0')
    val formatedMinute: String get() = minute.toString().padStart(2, '0')
    val formatedSecond: String get() = second.toString().padStart(2, '0')

    companion object {
        /** Whole seconds, rounded up: a tick arrives a few ms after its second begins. A negative duration is zero. */
        fun make(duration: Long): TimeInfo {
            val seconds = (duration.coerceAtLeast(0) + 999) / 1000
            return TimeInfo(seconds / 3600, (seconds / 60 % 60).toInt(), (seconds % 60).toInt())
        }
    }
}
