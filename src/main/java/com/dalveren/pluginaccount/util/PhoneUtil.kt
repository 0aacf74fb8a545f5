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

    /** The number as [formatPhoneNumber] gives it, each digit but the last two hidden as '*'. */
    fun maskPhone(phone: String?, format: Int): String {
        val formatted = formatPhoneNumber(phone, format)
        val shown = formatted.length - 2
        return formatted.mapIndexed { i, c -> if (c.isDigit() && i < shown) '*' else c }.joinToString("")
    }

    val phoneNumberUtil = PhoneNumberUtil()

    /** Shows a number as [formatPhoneNumber] gives it in international form. */
    val formatter = Formatter()

    class Formatter {
        fun format(phone: String?): String = formatPhoneNumber(phone, 0)
    }

    /**
     * Checks numbers as the account keeps them: in format 0 (international) an optional '+' and 8 to
     * 15 digits, spaces and dashes aside.
     */
    class PhoneNumberUtil {
        fun isValid(phone: String, format: Int): Boolean {
            val number = phone.filter { it != ' ' && it != '-' }.let { if (format == 0) it.removePrefix("+") else it }
            return number.length in 8..15 && number.all { it.isDigit() }
        }
    }
}
