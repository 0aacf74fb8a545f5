/*
 * Builds a padded TextView with white text on a dark box for a tooltip's hint; with no context
 * there is no view, and setContent does nothing.
 */
package com.dalveren.sz.mediasdk.ui.view.edit.tooltip.hint

import android.content.Context
import android.graphics.Color
import android.widget.TextView

/** A tooltip's hint: white text on a dark box. */
class HintTooltip(context: Context?) {
    val contentView: TextView? = context?.let {
        TextView(it).apply {
            // 8dp converted to pixels: a density of 2 gives 16 pixels on each side.
            val padding = (8 * it.resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.argb(230, 0, 0, 0))
        }
    }

    fun setContent(text: String) {
        contentView?.text = text
    }
}
