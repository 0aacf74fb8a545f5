package com.dalveren.live.livestreaming.feature.product

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import com.dalveren.br.R
import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity
import com.dalveren.live.livestreaming.util.CurrencyUtils
import com.dalveren.live.livestreaming.util.ResourceUtils
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils

/** The streaming-price tag's text when it shows no count-down. */
fun getDefaultText(): String = ResourceUtils.getString(R.string.live_streaming_streaming_price)

/** A server price as whole cents in text; missing or unreadable prices are "0". */
fun convertPrice(price: String?): String = CurrencyUtils.parseLong(price).toString()

/** A part of a price text in the given face and size (sp). */
open class PriceTextStyle(private val typeface: Typeface?, private val sizeSp: Float) : MetricAffectingSpan() {
    override fun updateMeasureState(paint: TextPaint) {
        typeface?.let { paint.typeface = it }
        paint.textSize = DensityUtils.spToPx(sizeSp)
    }

    override fun updateDrawState(paint: TextPaint) = updateMeasureState(paint)
}

/** The amount of a price (or the top of a range). */
class PriceNumberStyle(typeface: Typeface?) : PriceTextStyle(typeface, 16f)

/** The bottom of a price range. */
class PriceRangeStartStyle(typeface: Typeface?) : PriceTextStyle(typeface, 14f)

/** The currency symbol before an amount, and the range's " ~ ". */
class PriceSymbolStyle(typeface: Typeface?) : PriceTextStyle(typeface, 12f)

/** The price before the discount: small, grey and struck through. */
class PriceBeforeStyle(typeface: Typeface?) : PriceTextStyle(typeface, 10f) {
    override fun updateDrawState(paint: TextPaint) {
        super.updateDrawState(paint)
        paint.isStrikeThruText = true
        paint.color = Color.GRAY
    }
}

/**
 * A product's price in the card: one price ("R$12,50") when the range has a missing or zero end or both
 * ends are equal, else the range ("R$10,00 ~ R$20,00"); empty when there is neither.
 */
fun getCardPriceText(info: ProductInfoEntity, typeface: Typeface?): CharSequence {
    return try {
        val symbol = CurrencyUtils.getCurrencySymbol()
        val price = convertPrice(info.price)
        val priceMax = convertPrice(info.price_max)
        val priceMin = convertPrice(info.price_min)
        val hasPriceMax = !info.price_max.isNullOrEmpty()
        if ("0" == priceMax || "0" == priceMin || (hasPriceMax && priceMax == priceMin)) {
            val text = symbol + CurrencyUtils.formatPrice(price)
            SpannableString(text).apply {
                setSpan(PriceNumberStyle(typeface), symbol.length, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(PriceSymbolStyle(typeface), 0, symbol.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else if (hasPriceMax && !info.price_min.isNullOrEmpty()) {
            val minText = symbol + CurrencyUtils.formatPrice(priceMin)
            val maxText = symbol + CurrencyUtils.formatPrice(priceMax)
            SpannableString("$minText ~ $maxText").apply {
                val maxStart = minText.length + 3 + symbol.length
                setSpan(PriceNumberStyle(typeface), maxStart, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(PriceSymbolStyle(typeface), minText.length, maxStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(PriceRangeStartStyle(typeface), symbol.length, minText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(PriceSymbolStyle(typeface), 0, symbol.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            ""
        }
    } catch (e: Throwable) {
        ""
    }
}

/**
 * The card's price ([getCardPriceText]) followed, for one price, by the price before the discount in
 * [lightTypeface], struck through, when there is one other than the price.
 */
fun getPriceText(info: ProductInfoEntity, typeface: Typeface?, lightTypeface: Typeface?): CharSequence {
    val text = SpannableStringBuilder(getCardPriceText(info, typeface))
    val before = convertPrice(info.price_before_discount)
    val singlePrice = !text.contains(" ~ ")
    if (text.isNotEmpty() && singlePrice && "0" != before && before != convertPrice(info.price)) {
        val beforeText = CurrencyUtils.getCurrencySymbol() + CurrencyUtils.formatPrice(before)
        text.append(" ")
        val start = text.length
        text.append(beforeText)
        text.setSpan(PriceBeforeStyle(lightTypeface), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return text
}
