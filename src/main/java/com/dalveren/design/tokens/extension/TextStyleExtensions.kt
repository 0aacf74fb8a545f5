package com.dalveren.design.tokens.extension

import android.content.Context
import android.util.TypedValue
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.dalveren.design.tokens.TextStyle
import kotlin.math.roundToInt

/**
 * The style's size in pixels for the context's screen: which 0 is the font size, 1 the line height.
 */
fun TextStyle.getTokenSize(context: Context, which: Int): Int {
    val dp = if (which == 1) lineHeightDp else fontSizeDp
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)
        .roundToInt()
}

/**
 * Gives the text view the style's font size and line height.
 */
fun TextView.applyTextStyle(style: TextStyle) {
    setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTokenSize(context, 0).toFloat())
    TextViewCompat.setLineHeight(this, style.getTokenSize(context, 1))
}
