/*
 * Draws a solid rectangle of a fixed width, height and color in place of the span's characters.
 * The span positions the rectangle vertically by an alignment code, using font metrics of a paint
 * temporarily sized to mTextSize. getSize reports the width and sets the line metrics so the box
 * sits centred on the text.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.style.ReplacementSpan

import com.libra.c

/**
 * 实现矩形背景标签
 */
class BlockSpan(private val width: Int, private val height: Int, private val color: Int, private val align: Int) : ReplacementSpan() {
    /**
     * This size only sets the font metrics that place the box; setTextSize replaces it.
     */
    private var mTextSize = c.a(14.0)

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val originSize = paint.textSize
        // Metrics come from mTextSize rather than the line's own size, and the original size is
        // put back before the box is drawn.
        paint.textSize = mTextSize.toFloat()
        val fontMetrics = paint.fontMetricsInt
        // 4: centred on the text, 3: top at the ascent, 0: bottom at the descent, 1: bottom on the baseline,
        // any other value keeps the line top
        var newTop = top
        if (this.align == 4) {
            // For example, y = 100, ascent -28, descent 7 and height 10 give 100 + (-21 / 2 = -10)
            // - 5 = 85, so the box spans 85 to 95.
            newTop = y + (fontMetrics.descent + fontMetrics.ascent) / 2 - height / 2
        } else if (this.align == 3) {
            newTop = y + fontMetrics.ascent
        } else if (this.align == 0) {
            newTop = y + fontMetrics.descent - height
        } else if (this.align == 1) {
            newTop = y - height
        }

        val rect = Rect(x.toInt(), newTop, x.toInt() + width, newTop + height)

        paint.textSize = originSize

        val boxPaint = Paint()
        boxPaint.color = color
        canvas.drawRect(rect, boxPaint)
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fontMetricsInt: Paint.FontMetricsInt?): Int {
        fontMetricsInt?.let {
            val fm = paint.fontMetricsInt
            // The box is centred on the text midpoint. With ascent -28, descent 7 and height 10
            // this is (-10.5 - 5).toInt() = -15, so top and ascent become -15 and bottom and
            // descent become -5.
            val newTop = ((fm.descent + fm.ascent) / 2f - height / 2).toInt()
            it.top = newTop
            it.ascent = newTop
            it.bottom = height + newTop
            it.descent = it.bottom
        }
        // This changes the caller's paint size, which stays set after getSize returns.
        paint.textSize = mTextSize.toFloat()
        return this.width
    }

    @Suppress("UNUSED")
    fun setTextSize(size: Int) {
        mTextSize = size
    }
}
