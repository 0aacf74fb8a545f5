package com.dalveren.live.livestreaming.util

import com.dalveren.app.helper.CurrencyHelper

/** Numbers as the live servers send them in text. */
object CurrencyUtils {
    /** The whole number in [value]; 0 when it is missing or no number. */
    @JvmStatic
    fun parseLong(value: String?): Long = value?.trim()?.toLongOrNull() ?: 0L

    /** The current time in milliseconds. */
    @JvmStatic
    fun currentTimeMillis(): Long = System.currentTimeMillis()

    /** The symbol of the app's currency. */
    @JvmStatic
    fun getCurrencySymbol(): String = CurrencyHelper.getSymbol(CurrencyHelper.getCurrencyCode())

    /** An amount as typed, without its spaces (plain or non-breaking). */
    @JvmStatic
    fun normalizeAmount(value: String): String = value.filterNot { it.isWhitespace() || it == '\u00A0' }
}
