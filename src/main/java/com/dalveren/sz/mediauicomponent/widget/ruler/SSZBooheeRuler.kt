/*
 * A horizontal scale with a fixed centre marker; dragging moves the scale's value under that
 * marker. A drag adds up finger travel in pixels and turns each whole step of STEP_DP dp into a
 * one-unit change. refreshRuler then clamps the value, reports it through onScaleChanged and
 * redraws. The setters only store values, so callers need to call refreshRuler after them to clamp
 * and redraw.
 */
package com.dalveren.sz.mediauicomponent.widget.ruler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.roundToInt

/**
 * A horizontal ruler of whole numbers from a minimum to a maximum: the middle mark is the current
 * value, and a drag moves the scale under it (one mark each [STEP_DP] dp).
 */
class SSZBooheeRuler @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var minScale = 0
    private var maxScale = 100
    private var currentScale = 0
    private var lastX = 0f
    private var dragged = 0f
    /**
     * Pixels per unit. At density 2.5 this is 20px.
     */
    private val step = STEP_DP * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF757575.toInt(); strokeWidth = 2f }
    private val markPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFEE4D2D.toInt(); strokeWidth = 4f }
    internal var onScaleChanged: ((Int) -> Unit)? = null

    fun setMinScale(min: Int) {
        minScale = min
    }

    fun setMaxScale(max: Int) {
        maxScale = max
    }

    fun setCurrentScale(scale: Int) {
        currentScale = scale
    }

    fun getCurrentScale(): Int = currentScale

    /** Keeps the current value within the bounds, tells it on and redraws. */
    fun refreshRuler() {
        // maxOf keeps the upper bound at least minScale, because coerceIn throws when min is
        // greater than max.
        currentScale = currentScale.coerceIn(minScale, maxOf(minScale, maxScale))
        onScaleChanged?.invoke(currentScale)
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                dragged = 0f
            }
            MotionEvent.ACTION_MOVE -> {
                // Moving the finger left makes event.x smaller, which adds positive distance and
                // raises the value.
                dragged += lastX - event.x
                lastX = event.x
                // Rounds to the nearest whole step and keeps the remainder. With a step of 20px, a
                // 30px drag gives 2 units and leaves -10px.
                val marks = (dragged / step).roundToInt()
                if (marks != 0) {
                    dragged -= marks * step
                    currentScale += marks
                    refreshRuler()
                }
            }
        }
        // Returning true on ACTION_DOWN is what makes the view receive the following move events.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val mid = width / 2f
        var value = minScale
        while (value <= maxScale) {
            // Each tick sits away from the centre by its distance from the current value, times
            // the step.
            val x = mid + (value - currentScale) * step
            if (x in 0f..width.toFloat()) {
                // Every tenth value gets a tick twice as long.
                val h = if (value % 10 == 0) height * 0.6f else height * 0.3f
                canvas.drawLine(x, 0f, x, h, paint)
            }
            value++
        }
        canvas.drawLine(mid, 0f, mid, height.toFloat(), markPaint)
    }

    companion object {
        private const val STEP_DP = 8
    }
}
