/*
 * Draws a coupon outline over RobotoTextView text: a column of circular notches on each side edge,
 * quarter-circle corners, and straight top and bottom edges, all in one stroke color. Notch
 * radius, spacing and color come from styled attributes at construction. onSizeChanged derives how
 * many notches fit, the inset that centers them and the corner rects, and onDraw reads those
 * values.
 */
package com.dalveren.sz.luckyvideo.publishvideo.product.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import com.dalveren.sz.luckyvideo.ViewStyleable
import com.dalveren.sz.szwidget.roboto.RobotoTextView

class CouponTextView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int =0) : RobotoTextView(context,attributeSet,0) {
    /**
     * Notches per side; stays 0 until onSizeChanged fits at least one.
     */
    private var sawtoothCount = 0
    private var edgeInset = 0f
    private var dotSpacing = 0f
    private var dotRadius = 0f
    private var bolderColor: Int = Color.BLACK

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var topLeftArc = RectF(0f, 0f, 0f, 0f)
    private var topRightArc = RectF(0f, 0f, 0f, 0f)
    private var bottomLeftArc = RectF(0f, 0f, 0f, 0f)
    private var bottomRightArc = RectF(0f, 0f, 0f, 0f)

    init {
        val typedArray = context.obtainStyledAttributes(attributeSet, ViewStyleable.couponStyleable)
        dotSpacing = typedArray.getFloat(1, 0f)
        dotRadius = typedArray.getFloat(2, 0f)
        bolderColor = typedArray.getColor(0, Color.BLACK)
        typedArray.recycle()
        paint.isDither = true
        paint.color = bolderColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2f
    }

    fun setBolderColor(color: Int) {
        bolderColor = color
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Reset on every draw because the edge lines below leave the shared paint at 3f.
        paint.strokeWidth = 2f
        for (i in 0 until sawtoothCount) {
            // Each notch takes 2 * dotRadius + dotSpacing of height; with radius 4, spacing 2 and
            // inset 1, centers fall at 5, 15, 25, 35, 45.
            val yOffset = edgeInset + dotRadius + i * (dotRadius + dotRadius + dotSpacing)
            canvas.drawCircle(0f, yOffset, dotRadius, paint)
            canvas.drawCircle(width.toFloat(), yOffset, dotRadius, paint)
        }
        // These rects are recomputed whenever at least one notch fits; otherwise they keep their
        // last value, which starts as zero-size.
        canvas.drawArc(topLeftArc, 180f, 90f, false, paint)
        // Angles start at the 3 o'clock position and run clockwise, so each 90-degree sweep picks
        // the quarter facing its own corner.
        canvas.drawArc(topRightArc, 270f, 90f, false, paint)
        canvas.drawArc(bottomLeftArc, 90f, 90f, false, paint)
        canvas.drawArc(bottomRightArc, 0f, 90f, false, paint)
        paint.strokeWidth = 3f
        canvas.drawLine(edgeInset, 0f, width.toFloat() - edgeInset, 0f, paint)
        canvas.drawLine(
            edgeInset,
            height.toFloat(),
            width.toFloat() - edgeInset,
            height.toFloat(),
            paint
        )
    }

    // Fits as many side notches as the height allows and centers them vertically
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        when {
            // Too short for even one notch, so every derived value keeps its previous state.
            h < dotRadius * 2 -> return
            // One notch fits but not two plus a gap, so the single notch is centered: radius 4 and
            // h 12 give inset 2 and a center at 6.
            h < dotRadius * 4 + dotSpacing -> {
                sawtoothCount = 1
                edgeInset = (h - dotRadius * 2) / 2.0f
                topLeftArc = RectF(0f, 0f, edgeInset * 2, edgeInset * 2)
                topRightArc = RectF(w - edgeInset * 2, 0f, w.toFloat(), edgeInset * 2)
                bottomLeftArc = RectF(0f, h - edgeInset * 2, edgeInset * 2, h.toFloat())
                bottomRightArc =
                    RectF(w - edgeInset * 2, h - edgeInset * 2, w.toFloat(), h.toFloat())
            }
            else -> {
                // Counts whole notches, each with one gap: h 50, radius 4, spacing 2 give 5, and
                // the inset then drops the trailing gap, (50 - 48) / 2 = 1.
                sawtoothCount = (h / (dotRadius * 2 + dotSpacing)).toInt()
                edgeInset =
                    (h - ((dotRadius * 2 + dotSpacing) * sawtoothCount - dotSpacing)) / 2.0f

                topLeftArc = RectF(0f, 0f, edgeInset * 2, edgeInset * 2)
                topRightArc = RectF(w - edgeInset * 2, 0f, w.toFloat(), edgeInset * 2)
                bottomLeftArc = RectF(0f, h - edgeInset * 2, edgeInset * 2, h.toFloat())
                bottomRightArc =
                    RectF(w - edgeInset * 2, h - edgeInset * 2, w.toFloat(), h.toFloat())
            }
        }
    }
}
