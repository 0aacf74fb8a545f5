/*
 * Replaces the paint's typeface with the given one whenever text is drawn or measured, so measured
 * widths match drawn glyphs; styles the previous typeface had but the new one lacks are simulated,
 * and any failure is reported instead of thrown.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan
import com.dalveren.leego.dre.base.exception.ExceptionReporter

open class CustomTypefaceSpan(private val typefaceValue: Typeface, mFamily: String) :
    TypefaceSpan(mFamily) {

    private fun applyCustomTypeface(paint: TextPaint) {
        try {
            val oldStyle = if (paint.typeface != null) paint.typeface.style else 0
            // Keeps only styles missing from the new typeface, e.g. old BOLD_ITALIC (3) and new
            // ITALIC (2) gives 3 and not 2 = BOLD, so only bold is faked.
            val fakeStyle: Int = oldStyle and typefaceValue.style.inv()
            if (fakeStyle and Typeface.BOLD != 0) {
                paint.isFakeBoldText = true
            }
            if (fakeStyle and Typeface.ITALIC != 0) {
                // A negative horizontal skew slants glyphs rightward to imitate italic.
                paint.textSkewX = -0.25f
            }
            paint.typeface = typefaceValue
        } catch (e: Throwable) {
            ExceptionReporter.report(e)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        applyCustomTypeface(ds)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyCustomTypeface(paint)
    }
}
