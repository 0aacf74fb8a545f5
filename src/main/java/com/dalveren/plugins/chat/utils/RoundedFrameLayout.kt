/*
 * A FrameLayout that clips both its own drawing and its children's drawing to a rounded rectangle.
 * Each corner can have its own radius, read once from styled attributes. onSizeChanged rebuilds
 * clipPath from the current size and the four radius fields, and draw and dispatchDraw clip to
 * that path. A radius changed later takes effect only at the next size change.
 */
package com.dalveren.plugins.chat.utils

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.dalveren.chat.sdk.ui.util.Styleable

open class RoundedFrameLayout(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {
    var topLeftCornerRadius = 0
    var topRightCornerRadius = 0
    var bottomLeftCornerRadius = 0
    var bottomRightCornerRadius = 0
    private val clipPath: Path
    private val bounds: RectF

    init {
        // clipPath will be fully specified in onSizeChanged()
        clipPath = Path()
        bounds = RectF()

        // Attribute indices 0–3 map to top-left, top-right, bottom-right and bottom-left; a
        // missing attribute gives a radius of 0.
        val attributeBlock: (TypedArray) -> Unit = { a ->
            topLeftCornerRadius = a.getDimensionPixelSize(0, 0)

            topRightCornerRadius = a.getDimensionPixelSize(1, 0)

            bottomRightCornerRadius = a.getDimensionPixelSize(2, 0)

            bottomLeftCornerRadius = a.getDimensionPixelSize(3, 0)
        }

        this.context
            ?.obtainStyledAttributes(attrs, Styleable.RoundedFrameLayout)
            ?.apply {
                attributeBlock(this)
                // The TypedArray is recycled right after it is read, so it is not used after this
                // point.
                recycle()
            }
    }

    final override fun dispatchDraw(canvas: Canvas?) {
        // draw clips the view's background and its own content, and dispatchDraw clips the
        // children. Each pair of save and restoreToCount keeps the clip from leaking to later
        // drawing on the canvas.
        if (canvas == null) return
        var saveCount = canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(saveCount)
    }

    final override fun draw(canvas: Canvas?) {
        if (canvas == null) return
        var saveCount = canvas.save()
        canvas.clipPath(clipPath)
        super.draw(canvas)
        canvas.restoreToCount(saveCount)
    }

    final override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        bounds.apply {
            left = 0f
            top = 0f
            right = w.toFloat()
            bottom = h.toFloat()
        }
        clipPath.apply {
            reset()
            // The eight values are x and y radii for each corner, clockwise from top-left. For
            // example, a top-left radius of 12 sets entries 0 and 1 to 12. Corners with a radius
            // of zero or less stay square.
            val radii = FloatArray(8)
            if (topLeftCornerRadius > 0) {
                radii[0] = topLeftCornerRadius.toFloat()
                radii[1] = topLeftCornerRadius.toFloat()
            }
            if (topRightCornerRadius > 0) {
                radii[2] = topRightCornerRadius.toFloat()
                radii[3] = topRightCornerRadius.toFloat()
            }
            if (bottomRightCornerRadius > 0) {
                radii[4] = bottomRightCornerRadius.toFloat()
                radii[5] = bottomRightCornerRadius.toFloat()
            }
            if (bottomLeftCornerRadius > 0) {
                radii[6] = bottomLeftCornerRadius.toFloat()
                radii[7] = bottomLeftCornerRadius.toFloat()
            }
            addRoundRect(bounds, radii, Path.Direction.CW)
            close()
        }
    }
}
