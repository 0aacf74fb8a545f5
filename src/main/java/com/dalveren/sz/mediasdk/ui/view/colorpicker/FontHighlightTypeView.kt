package com.dalveren.sz.mediasdk.ui.view.colorpicker

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

/**
 * The text highlight toggle beside the colours: each tap goes to the next highlight type (0 none,
 * 1 background, 2 stroke, 3 translucent background), shown on its "A", and tells the callback.
 */
class FontHighlightTypeView(context: Context) : TextView(context) {
    private var highlightType = 0
    private var callback: ((Int) -> Unit)? = null

    init {
        text = "A"
        gravity = Gravity.CENTER
        val size = androidx.appcompat.c.n(context, 28)
        minWidth = size
        minHeight = size
        setOnClickListener {
            setFontHighlightType((highlightType + 1) % 4)
            callback?.invoke(highlightType)
        }
        setFontHighlightType(0)
    }

    fun setFontHighlightTypeChangeCallback(callback: (Int) -> Unit) {
        this.callback = callback
    }

    fun setFontHighlightType(type: Int) {
        highlightType = type
        when (type) {
            1 -> { setBackgroundColor(Color.WHITE); setTextColor(Color.BLACK) }
            3 -> { setBackgroundColor(0x80FFFFFF.toInt()); setTextColor(Color.BLACK) }
            else -> { setBackgroundColor(Color.TRANSPARENT); setTextColor(Color.WHITE) }
        }
        paint.isFakeBoldText = type == 2
        invalidate()
    }
}
