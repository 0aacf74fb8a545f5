/*
 * Formats and compares timestamps in seconds that may arrive from JSON as Long, Int or
 * JSONObject.NULL. Each public method first normalizes its input through castToLong. It returns an
 * empty string or false when the value is missing or of another type. Formatting goes either to
 * DateHelper with a fixed country code or to SimpleDateFormat with a caller-supplied pattern. The
 * isCurrent checks compare a Calendar built from the timestamp with the present time at a chosen
 * granularity.
 */
package com.dalveren.app.marketplacecomponents.utils

import androidx.annotation.Keep
import com.garena.android.appkit.tools.helper.DateHelper
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@Keep
class FCDateUtils {

    private val countryCode = "BR"

    /**
     * Any other type, such as a Double 1.5 or a String, gives null.
     */
    private fun castToLong(timestamp: Any?) = canonicalizeNull(timestamp).let {
        (it as? Long) ?: (it as? Int)?.toLong()
    }

    /**
     * Both calendars use the default time zone, so "current" is judged in the device's local time.
     */
    private fun checkEqualityWithCurrentDateTime(timestamp: Long, unit: Int): Boolean {
        val time1 = Calendar.getInstance().apply {
            timeInMillis = toMillis(timestamp)
        }
        val time2 = Calendar.getInstance()
        return compareDateTimeWithUnit(time1, time2, unit)
    }

    /**
     * Each finer unit also checks every coarser one through recursion. HOUR_OF_DAY therefore
     * compares hour, day, month and year, and the same day of the month in different months yields
     * false. Any other unit yields false.
     */
    private fun compareDateTimeWithUnit(time1: Calendar, time2: Calendar, unit: Int): Boolean {
        return when (unit) {
            Calendar.YEAR -> {
                time1.get(Calendar.YEAR) == time2.get(Calendar.YEAR)
            }
            Calendar.MONTH -> {
                time1.get(Calendar.MONTH) == time2.get(Calendar.MONTH)
                        && compareDateTimeWithUnit(
                    time1,
                    time2,
                    Calendar.YEAR
                )
            }
            Calendar.DAY_OF_MONTH -> {
                time1.get(Calendar.DAY_OF_MONTH) == time2.get(Calendar.DAY_OF_MONTH)
                        && compareDateTimeWithUnit(time1, time2, Calendar.MONTH)
            }
            Calendar.HOUR_OF_DAY -> {
                time1.get(Calendar.HOUR_OF_DAY) == time2.get(Calendar.HOUR_OF_DAY)
                        && compareDateTimeWithUnit(time1, time2, Calendar.DAY_OF_MONTH)
            }
            else -> false
        }
    }

    fun format(timestamp: Any?, format: Any?): String {
        val ts = castToLong(timestamp) ?: return ""
        val f = canonicalizeNull(format) as? String ?: return ""

        // An invalid pattern makes the SimpleDateFormat constructor throw, and runCatching turns
        // that into an empty string.
        return runCatching {
            SimpleDateFormat(f, Locale.getDefault())
        }.getOrNull()?.format(Date(toMillis(ts))) ?: ""
    }

    fun formatDate(timestamp: Any?) =
        castToLong(timestamp)?.let { DateHelper.formatDate(it, countryCode) }.orEmpty()

    fun formatDateTime(timestamp: Any?) =
        castToLong(timestamp)?.let { DateHelper.formatDateTime(it, countryCode) }.orEmpty()

    fun formatTime(timestamp: Any?) =
        castToLong(timestamp)?.let { DateHelper.formatTime(it, countryCode) }.orEmpty()

    /**
     * Calendar.DATE has the same value as DAY_OF_MONTH, so this takes the day branch.
     */
    fun isCurrentDay(timestamp: Any?) =
        castToLong(timestamp)?.let { checkEqualityWithCurrentDateTime(it, Calendar.DATE) } ?: false

    fun isCurrentHour(timestamp: Any?) =
        castToLong(timestamp)?.let { checkEqualityWithCurrentDateTime(it, Calendar.HOUR_OF_DAY) } ?: false

    fun isCurrentMonth(timestamp: Any?) =
        castToLong(timestamp)?.let { checkEqualityWithCurrentDateTime(it, Calendar.MONTH) }
            ?: false

    fun isCurrentYear(timestamp: Any?) =
        castToLong(timestamp)?.let { checkEqualityWithCurrentDateTime(it, Calendar.YEAR) } ?: false

    private fun canonicalizeNull(obj: Any?) = if (obj == JSONObject.NULL) null else obj

    fun now() = DateHelper.getCurrentTime()


    // Timestamps are given in seconds.
    private fun toMillis(timestamp: Long) = timestamp * 1000L
}
