package com.dalveren.sz.mediasdk.greenscreen.view

import android.content.Context
import android.graphics.Color
import androidx.appcompat.widget.AppCompatTextView
import com.dalveren.br.R

/** The compact panel's mark of the cut in use: the manual cut with its colour, or the AI cut. */
class CutModeIndicator(context: Context) : AppCompatTextView(context) {
    fun update(manual: Boolean, color: String?) {
        setText(if (manual) R.string.media_sdk_live_greenscreen_manual_cut else R.string.media_sdk_live_greenscreen_ai_cut)
        val parsed = if (manual) runCatching { Color.parseColor(color) }.getOrNull() else null
        setBackgroundColor(parsed ?: Color.TRANSPARENT)
    }
}
