package com.dalveren.live.livestreaming.util

import com.dalveren.app.helper.CurrencyHelper
import com.dalveren.app.ui.chat2.ServerTimeHelper
import java.text.NumberFormat
import java.util.Locale

/**
 * Numbers as the live servers send them in text, and prices in the app's currency (CurrencyHelper): a
 * price is the amount in the currency's smallest unit (cents).
 */
object CurrencyUtils {
    /** The whole number in [value]; 0 when it is missing or no number. */
    @JvmStatic
    fun parseLong(value: String?): Long = value?.trim()?.toLongOrNull() ?: 0L

    /** The current time in milliseconds. */
    @JvmStatic
    fun currentTimeMillis(): Long = System.currentTimeMillis()

    /** The server's time in milliseconds (ServerTimeHelper: the device clock until the server's is known). */
    @JvmStatic
    fun getServerTime(): Long = ServerTimeHelper.getCurrentTime()

    /** The symbol of the app's currency ("R$"). */
    @JvmStatic
    fun getCurrencySymbol(): String = CurrencyHelper.getSymbol(CurrencyHelper.getCurrencyCode())

    /** A price in full with the thousands separator, no symbol ("1.234,50"). */
    @JvmStatic
    fun formatPrice(price: String?): String =
        CurrencyHelper.formatAmount(parseLong(price), CurrencyHelper.getCurrencyCode(), true, false)

    /** A Taiwan price: whole units with the thousands separator, cents dropped ("1,234"). */
    @JvmStatic
    fun formatTwPrice(price: String?): String =
        NumberFormat.getIntegerInstance(Locale.US).format(parseLong(price) / 100)

    /** A price where the region writes the symbol after the amount ("1.234,50R$"). */
    @JvmStatic
    fun formatPriceWithSymbol(price: String?): String = formatPrice(price) + getCurrencySymbol()

    /** A discount percentage as text ("15%"). */
    @JvmStatic
    fun formatDiscountPercent(percent: Int): String = "$percent%"

    /** An amount as typed, without its spaces (plain or non-breaking). */
    @JvmStatic
    fun normalizeAmount(value: String): String = value.filterNot { it.isWhitespace() || it == '\u00A0' }
}
