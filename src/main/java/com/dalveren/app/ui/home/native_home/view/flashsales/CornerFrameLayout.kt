/*
 * Clips a FrameLayout's own drawing and its children to a rounded rectangle whose radius comes
 * from a styled attribute or from setCornerRadius. The clip path is rebuilt whenever the size or
 * the radius changes. With a radius of 0 or less, drawing passes straight through without
 * clipping.
 */
package com.dalveren.app.ui.home.native_home.view.flashsales

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.dalveren.app.ext.withStyledAttrs
import com.dalveren.sdk.util.Styleables

open class CornerFrameLayout(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    /**
     * Measured in pixels. A value of 0 or less turns clipping off in both draw and dispatchDraw.
     */
    private var cornerRadius: Int = 0
    private val clipPath = Path()
    /**
     * Stays empty until the first onSizeChanged, so the clip path is empty before layout.
     */
    private val bounds = RectF()

    init {
        // attribute index 2 holds the corner radius
        withStyledAttrs(Styleables.CornerFrameLayout, attrs) {
            setCornerRadius(getDimensionPixelOffset(2, 0))
        }
    }

    private fun updateClipPath() {
        clipPath.reset()
        clipPath.addRoundRect(
            bounds,
            cornerRadius.toFloat(),
            cornerRadius.toFloat(),
            Path.Direction.CW
        )
        clipPath.close()
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // draw clips the layout's own background, and this method separately clips the children.
        // Skipping either would let that layer show past the corners.
        if (cornerRadius > 0) {
            if (canvas != null) {
                // The save and restoreToCount pair keeps the clip from leaking into whatever the
                // parent draws afterwards. When the radius is positive and the canvas is null,
                // nothing is drawn.
                val count = canvas.save()
                canvas.clipPath(clipPath)
                super.dispatchDraw(canvas)
                canvas.restoreToCount(count)
            }
        } else {
            super.dispatchDraw(canvas)
        }
    }

    override fun draw(canvas: Canvas?) {
        if (cornerRadius > 0) {
            if (canvas != null) {
                val count = canvas.save()
                canvas.clipPath(clipPath)
                super.draw(canvas)
                canvas.restoreToCount(count)
            }
        } else {
            super.draw(canvas)
        }
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        bounds.left = 0F
        bounds.top = 0F
        bounds.right = width.toFloat()
        bounds.bottom = height.toFloat()

        updateClipPath()
    }

    /**
     * Rebuilds the path against the current bounds, then invalidates so the new clip is drawn.
     */
    fun setCornerRadius(i: Int) {
        cornerRadius = i
        updateClipPath()
        invalidate()
    }

    fun getCornerRadius() = cornerRadius
}
