package com.dalveren.sz.mediasdk.ui.view.edit.line

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

/**
 * The guide lines over the media's UI area while a sticker is dragged: one at the area's top edge and
 * one at its bottom edge, hidden until the sticker container shows them. [centerLocation] is the
 * area's centre on the screen, where a new sticker is placed.
 */
class MediaPickEditLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val topLineView: View = View(context)
    val bottomLineView: View = View(context)

    init {
        val lineHeight = (resources.displayMetrics.density).toInt().coerceAtLeast(1)
        topLineView.setBackgroundColor(LINE_COLOR)
        bottomLineView.setBackgroundColor(LINE_COLOR)
        topLineView.visibility = View.GONE
        bottomLineView.visibility = View.GONE
        addView(topLineView, LayoutParams(LayoutParams.MATCH_PARENT, lineHeight, Gravity.TOP))
        addView(bottomLineView, LayoutParams(LayoutParams.MATCH_PARENT, lineHeight, Gravity.BOTTOM))
        isClickable = false
    }

    val centerLocation: IntArray
        get() {
            val location = IntArray(2)
            getLocationOnScreen(location)
            location[0] += width / 2
            location[1] += height / 2
            return location
        }

    /** Sizes the lines' area to the media's UI area. */
    fun updateSize(uiWidth: Int, uiHeight: Int) {
        val params = layoutParams ?: LayoutParams(uiWidth, uiHeight)
        params.width = uiWidth
        params.height = uiHeight
        layoutParams = params
    }

    private companion object {
        val LINE_COLOR = Color.parseColor("#CCFFFFFF")
    }
}
