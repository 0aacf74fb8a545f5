package com.dalveren.sz.mediasdk.cover

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.dalveren.br.R

/**
 * The frame laid over the cover page's film strip: it marks the chosen frame, one thumbnail wide,
 * and follows the finger along the strip. The drag percentage (0 at the strip's start, 1 where the
 * frame's left edge reaches the last thumbnail) goes to the [OnDragListener], with the index of the
 * thumbnail the frame stands on; the frame shows the chosen frame's bitmap once one is set.
 */
class OverlayThumbnailPreviewView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    interface OnDragListener {
        fun onDragDown(percent: Float, index: Int)
        fun onDragging(percent: Float)
        fun onDragUp(percent: Float, index: Int)
    }

    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * context.resources.displayMetrics.density
        color = ContextCompat.getColor(context, R.color.media_sdk_cover_frame)
    }

    private var thumbnailWidth = 0
    private var thumbnailHeight = 0
    private var thumbnailCount = 0
    private var listener: OnDragListener? = null
    private var currentFrameBitmap: Bitmap? = null

    var dragPercentage = 0f
        private set

    fun setThumbnailWidth(width: Int) {
        thumbnailWidth = width
    }

    fun setThumbnailHeight(height: Int) {
        thumbnailHeight = height
    }

    fun setThumbnailCount(count: Int) {
        thumbnailCount = count
    }

    fun setDefaultDragPercentage(percentage: Float) {
        dragPercentage = percentage.coerceIn(0f, 1f)
        invalidate()
    }

    fun setOnDragListener(listener: OnDragListener?) {
        this.listener = listener
    }

    fun setCurrentFrameBitmap(bitmap: Bitmap?) {
        currentFrameBitmap = bitmap
        invalidate()
    }

    /** How far the frame's left edge can travel: the strip less one thumbnail. */
    private fun dragRange(): Float = (thumbnailWidth * (thumbnailCount - 1)).toFloat()

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val range = dragRange()
        if (range <= 0f) {
            return false
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                dragPercentage = ((event.x - thumbnailWidth / 2f) / range).coerceIn(0f, 1f)
                invalidate()
                val index = (dragPercentage * (thumbnailCount - 1)).toInt()
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> listener?.onDragDown(dragPercentage, index)
                    MotionEvent.ACTION_MOVE -> listener?.onDragging(dragPercentage)
                    else -> listener?.onDragUp(dragPercentage, index)
                }
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (thumbnailWidth <= 0) {
            return
        }
        val left = dragPercentage * dragRange()
        val height = if (thumbnailHeight > 0) thumbnailHeight.toFloat() else this.height.toFloat()
        val inset = framePaint.strokeWidth / 2
        currentFrameBitmap?.takeUnless { it.isRecycled }?.let {
            canvas.drawBitmap(it, null, RectF(left, 0f, left + thumbnailWidth, height), null)
        }
        canvas.drawRect(left + inset, inset, left + thumbnailWidth - inset, height - inset, framePaint)
    }
}
