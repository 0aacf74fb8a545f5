package com.dalveren.live.livestreaming.util

/** Numbers as the live servers send them in text. */
object CurrencyUtils {
    /** The whole number in [value]; 0 when it is missing or no number. */
    @JvmStatic
    fun parseLong(value: String?): Long = value?.trim()?.toLongOrNull() ?: 0L

    /** The current time in milliseconds. */
    @JvmStatic
    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
