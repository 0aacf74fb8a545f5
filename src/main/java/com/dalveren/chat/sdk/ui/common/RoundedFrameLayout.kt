/*
 * Clips the frame layout's own drawing and its children's drawing to a rounded rectangle that
 * covers the whole view. onSizeChanged rebuilds the shared clipPath from cornerRadius, and both
 * draw and dispatchDraw apply it between a canvas save and restore.
 */
package com.dalveren.chat.sdk.ui.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.biometric.b0

/**
 * FrameLayout that clips its background and children to a rectangle with rounded corners.
 */
open class RoundedFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs, 0) {

    private val clipPath = Path()
    /**
     * Read only when onSizeChanged rebuilds the path, so a new value set after layout shows up at
     * the next size change.
     */
    var cornerRadius: Int = 0

    init {
        // Index 2 of the RoundedFrameLayout styleable holds the corner radius.
        getContext()?.obtainStyledAttributes(attrs, b0.g_3)?.apply {
            cornerRadius = getDimensionPixelOffset(2, 0)
            recycle()
        }
    }

    final override fun dispatchDraw(canvas: Canvas?) {
        canvas ?: return
        // The saved count lets restoreToCount drop the clip, so it does not leak into later
        // drawing on the same canvas.
        val count = canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(count)
    }

    final override fun draw(canvas: Canvas?) {
        canvas ?: return
        val count = canvas.save()
        canvas.clipPath(clipPath)
        super.draw(canvas)
        canvas.restoreToCount(count)
    }

    final override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val rect = RectF(0f, 0f, w.toFloat(), h.toFloat())
        clipPath.apply {
            reset()
            addRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CW)
            close()
        }
    }
}
