/*
 * A switch view drawn as a rounded track with a round knob. A tap calls toggle, which flips the
 * state, runs the animator and tells the listener. Each animator frame moves the knob and redraws,
 * and onDraw paints from the current state and knob position.
 */
package com.dalveren.sz.bizcommon.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A switch: a tap turns it on or off and tells its listener; the knob slides with the toggle
 * animator (orange track on, grey off).
 */
class ToggleButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    interface OnCheckListener {
        fun onCheck(view: ToggleButton, isChecked: Boolean)
    }

    var toggleOn = false
    private var position = 0f
    private var listener: OnCheckListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    /**
     * The fraction runs from 0 to 1 on each start. When the switch turns off it is mapped to 1 -
     * fraction, so the knob moves from the on end back to the off end.
     */
    val toggleAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 200
        addUpdateListener {
            val fraction = it.animatedValue as Float
            position = if (toggleOn) fraction else 1f - fraction
            invalidate()
        }
    }

    init {
        isClickable = true
        setOnClickListener { toggle() }
    }

    fun isChecked(): Boolean = toggleOn

    fun setOnCheckListener(listener: OnCheckListener?) {
        this.listener = listener
    }

    fun toggle() {
        // The state is flipped before the animator starts, so every update frame reads the new
        // state to choose its direction.
        toggleOn = !toggleOn
        toggleAnimator.start()
        listener?.onCheck(this, toggleOn)
    }

    /** On at once, with no slide. */
    fun setCheckedImmediately() {
        // The listener is told even when the switch is already on.
        toggleOn = true
        position = 1f
        invalidate()
        listener?.onCheck(this, true)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = height.toFloat()
        rect.set(0f, 0f, width.toFloat(), h)
        paint.color = if (toggleOn) Color.rgb(238, 77, 45) else Color.rgb(189, 189, 189)
        canvas.drawRoundRect(rect, h / 2, h / 2, paint)
        paint.color = Color.WHITE
        val radius = h / 2 - 2
        // The knob's centre moves from h/2 to width - h/2. With width 100 and height 40 that is 20
        // at position 0 and 80 at position 1, and the 2-pixel smaller radius leaves a ring of
        // track around it.
        canvas.drawCircle(h / 2 + position * (width - h), h / 2, radius, paint)
    }
}
