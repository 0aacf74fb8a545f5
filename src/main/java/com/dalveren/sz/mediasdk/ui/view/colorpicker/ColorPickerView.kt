package com.dalveren.sz.mediasdk.ui.view.colorpicker

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * The text editor's highlight switch: a tap steps the font highlight type (0 none, 1 background, 2 stroke,
 * 3 translucent background) and tells the callback.
 */
class ColorPickerView(context: Context) : AppCompatTextView(context) {

    /** The type this switch shows. */
    var currentHighlightType = 0
        private set

    /** The type last set or chosen. */
    var fontHighlightType = 0
        private set

    private var fontHighlightTypeChangeCallback: ((Int) -> Unit)? = null

    init {
        text = "A"
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        val pad = (8 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        setOnClickListener {
            setFontHighlightType((currentHighlightType + 1) % 4)
            fontHighlightTypeChangeCallback?.invoke(fontHighlightType)
        }
    }

    fun setFontHighlightTypeChangeCallback(callback: (Int) -> Unit) {
        fontHighlightTypeChangeCallback = callback
    }

    fun setFontHighlightType(type: Int) {
        currentHighlightType = type
        fontHighlightType = type
        setBackgroundColor(if (type == 0) Color.TRANSPARENT else Color.GRAY)
    }
}
