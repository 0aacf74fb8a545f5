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
            value < 1_000_000 -> short(value / 1000, input.precision) + "k"
            else -> short(value / 1_000_000, input.precision) + "M"
        }
    }

    fun formatNumber(value: Double): String = DecimalFormat("#,##0", symbols).format(value)

    /**
     * value by a DecimalFormat pattern, with the given decimal and grouping separators (the locale's where
     * null) and rounding mode (a java.math.BigDecimal rounding constant).
     */
    fun formatPattern(value: Double, pattern: String, decimalSeparator: Char?, groupingSeparator: Char?, roundingMode: Int): String {
        val patternSymbols = symbols.clone() as DecimalFormatSymbols
        decimalSeparator?.let { patternSymbols.decimalSeparator = it }
        groupingSeparator?.let { patternSymbols.groupingSeparator = it }
        val format = DecimalFormat(pattern, patternSymbols)
        format.roundingMode = java.math.RoundingMode.valueOf(roundingMode)
        return format.format(value)
    }

    /** How each currency's large amounts are shortened, by currency code: thousands "k", millions "M". */
    val rulesByCurrency: Map<String, CurrencyRuleSet> = mapOf(
        "BRL" to CurrencyRuleSet(listOf(CurrencyRuleSet.Rule(1000, ',', "k"), CurrencyRuleSet.Rule(1_000_000, ',', "M")))
    )

    /** A currency's shortening rules, in increasing divisor. */
    class CurrencyRuleSet(private val rules: List<Rule>) {
        /** An amount from divisor up is written divided by it, with decimalSeparator and then suffix. */
        class Rule(val divisor: Long, val decimalSeparator: Char, val suffix: String)

        /** The rule of the largest divisor that amount reaches, or null below the smallest. */
        fun ruleFor(amount: Double): Rule? = rules.lastOrNull { amount >= it.divisor }
    }

    private fun short(value: Double, precision: Int): String {
        val format = DecimalFormat("0." + "#".repeat(precision), symbols)
        format.roundingMode = java.math.RoundingMode.DOWN
        return format.format(value)
    }
}
