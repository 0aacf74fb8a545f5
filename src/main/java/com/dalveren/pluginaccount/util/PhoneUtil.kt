package com.dalveren.pluginaccount.util

/**
 * Phone numbers as the account screens show them.
 */
object PhoneUtil {
    /**
     * The number in international form (format 0): a '+' before its digits, the country code
     * first, as the account keeps it; an empty number stays empty.
     */
    fun formatPhoneNumber(phone: String?, format: Int): String {
        val digits = phone.orEmpty().filter { it.isDigit() }
        return if (format == 0 && digits.isNotEmpty()) "+$digits" else digits
    }
}
