/*
 * Frame layout that clips its own drawing and its children to a rectangle with corners rounded by
 * cornerRadius pixels. The clip path is rebuilt when the radius or the size changes. draw and
 * dispatchDraw each apply it inside a save and restore pair, so the clip does not leak into later
 * drawing on the same canvas.
 */
package com.dalveren.app.ui.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.dalveren.app.ext.withStyledAttributes
import com.dalveren.sdk.util.Styleable

open class RoundedFrameLayout constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    var cornerRadius = 0
        set(value) {
            field = value
            updateClipPath()
            invalidate()
        }

    val clipPath = Path()
    val bounds = RectF()

    /**
     * Must stay below clipPath and bounds, because setting cornerRadius here already runs
     * updateClipPath; the radius is read from styled attribute index 2, and its default of 0 gives
     * square corners.
     */
    init {
        withStyledAttributes(Styleable.RoundedFrameLayout, attrs) { array ->
            cornerRadius = array.getDimensionPixelOffset(2, 0)
        }
    }

    fun updateClipPath() {
        clipPath.apply {
            reset()
            addRoundRect(bounds, cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CW)
            close()
        }
    }

    public final override fun dispatchDraw(canvas: Canvas?) {
        if (canvas == null) return
        val saveCount = canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(saveCount)
    }

    final override fun draw(canvas: Canvas?) {
        if (canvas == null) return
        val saveCount = canvas.save()
        canvas.clipPath(clipPath)
        super.draw(canvas)
        canvas.restoreToCount(saveCount)
    }

    public final override fun onSizeChanged(
        w: Int,
        h: Int,
        oldw: Int,
        oldh: Int,
    ) {
        super.onSizeChanged(w, h, oldw, oldh)
        // bounds stays 0 by 0 until the first size change, so this replaces the path built during
        // init.
        bounds.run {
            left = 0f
            top = 0f
            right = w.toFloat()
            bottom = h.toFloat()
        }
        updateClipPath()
    }
}
