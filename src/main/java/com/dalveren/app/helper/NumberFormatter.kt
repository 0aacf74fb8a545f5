package com.dalveren.app.helper

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Writes counts for the home page: below a thousand as the whole number, then with one decimal and
 * "k" (thousands) or "M" (millions), a trailing ",0" dropped; numbers in full with grouping.
 */
object NumberFormatter {
    private val symbols = DecimalFormatSymbols(Locale("pt", "BR"))

    fun format(input: CountFormatterInput): String {
        val value = input.value
        return when {
            value < 1000 -> value.toLong().toString()
            value < 1_000_000 -> short(value / 1000) + "k"
            else -> short(value / 1_000_000) + "M"
        }
    }

    fun formatNumber(value: Double): String = DecimalFormat("#,##0", symbols).format(value)

    private fun short(value: Double): String {
        val format = DecimalFormat("0.#", symbols)
        format.roundingMode = java.math.RoundingMode.DOWN
        return format.format(value)
    }
}
