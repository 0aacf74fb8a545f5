package com.dalveren.app.helper

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/** The app's currencies, by their ISO 4217 codes. */
object CurrencyHelper {
    private val locale = Locale("pt", "BR")

    /** The symbols the app shows, by currency code. */
    @JvmField
    val symbolMap: Map<String, String> = mapOf("BRL" to "R$")

    /** The code of the app's currency, the region's. */
    @JvmStatic
    fun getCurrencyCode(): String = "BRL"

    /** text with the currency symbol in front, as the app writes amounts. */
    @JvmStatic
    fun applySymbol(symbol: String, text: String): String = symbol + text

    @JvmStatic
    fun getCurrency(code: String): Currency = Currency.getInstance(code)

    @JvmStatic
    fun getSymbol(code: String): String = symbolMap[code] ?: getCurrency(code).getSymbol(locale)

    /**
     * An amount in the currency's smallest unit (cents) as text, with the thousands separator
     * when hasSeparator and the currency's symbol in front when withSymbol.
     */
    @JvmStatic
    fun formatAmount(amount: Long, code: String, hasSeparator: Boolean, withSymbol: Boolean): String {
        val digits = getCurrency(code).defaultFractionDigits.coerceAtLeast(0)
        val format = NumberFormat.getNumberInstance(locale).apply {
            minimumFractionDigits = digits
            maximumFractionDigits = digits
            isGroupingUsed = hasSeparator
        }
        val text = format.format(BigDecimal.valueOf(amount, digits))
        return if (withSymbol) applySymbol(getSymbol(code), text) else text
    }
}
