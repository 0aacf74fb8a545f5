package com.dalveren.chat.sdk.ui.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A message's time of day (hours and minutes, 24-hour clock) in the device's time zone, written as
 * the country writes it.
 */
class ChatSdkTimeFormatter {
    fun format(epochSeconds: Int, countryCode: String): String =
        SimpleDateFormat("HH:mm", Locale.Builder().setRegion(countryCode).build()).format(Date(epochSeconds * 1000L))
}
