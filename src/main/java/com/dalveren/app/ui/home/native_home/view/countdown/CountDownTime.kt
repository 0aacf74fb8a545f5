package com.dalveren.app.ui.home.native_home.view.countdown

import java.util.Locale

/** A time left split into units: with days, the hours below 24; without, all its hours. */
class CountDownTime(val days: Long, val hours: Long, val minutes: Long, val seconds: Long) {

    fun hoursText(): String = pad(hours)

    fun minutesText(): String = pad(minutes)

    fun secondsText(): String = pad(seconds)

    companion object {
        /** time (ms) left, a time past as zero; with days when withDays. */
        @JvmStatic
        fun of(time: Long, withDays: Boolean): CountDownTime {
            val total = time.coerceAtLeast(0) / 1000
            val hours = total / 3600
            val minutes = total / 60 % 60
            val seconds = total % 60
            return if (withDays) CountDownTime(hours / 24, hours % 24, minutes, seconds) else CountDownTime(0, hours, minutes, seconds)
        }

        /** value in two digits at least, e.g. "07". */
        @JvmStatic
        fun pad(value: Long): String = String.format(Locale.US, "%02d", value)
    }
}
