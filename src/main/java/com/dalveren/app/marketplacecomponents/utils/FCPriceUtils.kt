/*
 * Formats integer prices and resolves currency symbols through CurrencyHelper with the fixed BRL
 * currency. It accepts values that may be Long, Int or JSONObject.NULL. Prices are formatted by
 * absolute value, with a minus sign added in front for negatives.
 */
package com.dalveren.app.marketplacecomponents.utils

import androidx.annotation.Keep
import com.dalveren.app.helper.CurrencyHelper
import org.json.JSONObject
import kotlin.math.abs

@Keep
class FCPriceUtils {

    private val defaultCurrencyId =
        "BRL".uppercase()
    private val defaultCurrencySymbol = CurrencyHelper.getSymbol(defaultCurrencyId)

    /**
     * Non-integer input yields an empty string. A value of -150 formats 150 with separators on and
     * then adds "-" in front.
     */
    fun formatPrice(price: Any?): String {
        val p = canonicalizeNull(price).let {
            ((it as? Long) ?: (it as? Int)?.toLong()) ?: return ""
        }
        val price = CurrencyHelper.formatAmount(
            abs(p),
            defaultCurrencyId,
            true,
            true
        )
        return if (p < 0) "-$price" else price
    }

    fun getCurrencySymbol() = defaultCurrencySymbol

    /**
     * An unknown code is returned upper-cased as given. A null or non-String input falls back to
     * the default symbol, which is itself then looked up as a key.
     */
    fun getCurrencySymbol(currencyId: Any?) =
        ((canonicalizeNull(currencyId) as? String)?.uppercase() ?: defaultCurrencySymbol).let {
            if (CurrencyHelper.symbolMap.containsKey(it)) CurrencyHelper.getSymbol(it) else it
        }

    fun formatPrice(price: Any?, hasSeparator: Any?): String {
        val p = canonicalizeNull(price).let {
            ((it as? Long) ?: (it as? Int)?.toLong()) ?: return ""
        }
        // The separator is on when the argument is absent or not a Boolean.
        val s = ((canonicalizeNull(hasSeparator)) as? Boolean) ?: true
        val price = CurrencyHelper.formatAmount(abs(p), defaultCurrencyId, s, true)
        return if (p < 0) "-$price" else price
    }

    private fun canonicalizeNull(obj: Any?) = if (obj == JSONObject.NULL) null else obj
}
