package com.dalveren.app.helper

import java.util.Currency

/** The app's currencies, by their ISO 4217 codes. */
object CurrencyHelper {
    @JvmStatic
    fun getCurrency(code: String): Currency = Currency.getInstance(code)
}
