package com.dalveren.sz.mediasdk.sticker.crop.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import com.dalveren.sz.mediasdk.sticker.crop.core.CropListener
import com.dalveren.sz.mediasdk.sticker.crop.core.CropMode
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * A picture under a crop frame that is the whole view: the picture is drawn at a scale that covers
 * the frame (at least [setFitFullScale]'s), the view's scroll is where the frame stands on it, and
 * in [CropMode.CLIP] a drag moves it and a pinch scales it. [createCropBitmap] cuts what the
 * frame shows.
 */
class IMGView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var bitmap: Bitmap? = null
    private var mode: CropMode? = null
    private var listener: CropListener? = null
    private var fitScale = 1f
    private var scale = 1f
    private var needScrollToCenter = false
    private var scrollToCenter = false
    private var useWinSize = false
    private var lastX = 0f
    private var lastY = 0f
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val dst = RectF()

    /** A running move of the picture, if any. */
    var animator: ValueAnimator? = null
        private set

    /** The crop frame in the view, empty before it is laid out. */
    val frame = RectF()

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            scale = max(fitScale, min(scale * detector.scaleFactor, fitScale * 4))
            clampScroll()
            invalidate()
            listener?.onCropScaled()
            return true
        }
    })

    fun setMode(mode: CropMode) {
        this.mode = mode
    }

    fun setUseWinSize(use: Boolean) {
        useWinSize = use
    }

    fun setScrollToCenter(scroll: Boolean) {
        scrollToCenter = scroll
    }

    fun setNeedScrollToCenter(need: Boolean) {
        needScrollToCenter = need
    }

    fun setFitFullScale(scale: Float) {
        fitScale = scale
        this.scale = scale
        requestLayout()
    }

    fun setCropListener(listener: CropListener) {
        this.listener = listener
    }

    fun setImageBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap
        listener?.onCropChanged()
        invalidate()
    }

    /** Moves the frame over the picture by the given offset, within the picture. */
    fun moveBy(dx: Float, dy: Float) {
        scrollBy(dx.roundToInt(), dy.roundToInt())
        clampScroll()
    }

    /** What the frame shows, at the picture's own resolution; null without a picture or a frame. */
    fun createCropBitmap(): Bitmap? {
        val bmp = bitmap ?: return null
        val f = frame
        if (scale <= 0f || f.isEmpty) return null
        val left = (scrollX / scale).roundToInt().coerceIn(0, bmp.width - 1)
        val top = (scrollY / scale).roundToInt().coerceIn(0, bmp.height - 1)
        val w = (f.width() / scale).roundToInt().coerceIn(1, bmp.width - left)
        val h = (f.height() / scale).roundToInt().coerceIn(1, bmp.height - top)
        return Bitmap.createBitmap(bmp, left, top, w, h)
    }

    fun release() {
        animator?.cancel()
        bitmap = null
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        frame.set(0f, 0f, w.toFloat(), h.toFloat())
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (bitmap != null && width > 0 && (needScrollToCenter || scrollToCenter)) {
            needScrollToCenter = false
            scrollToCenter = false
            val bmp = bitmap!!
            scrollTo(((bmp.width * scale - width) / 2).roundToInt(), ((bmp.height * scale - height) / 2).roundToInt())
            clampScroll()
            listener?.onScrolledToCenter()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val bmp = bitmap ?: return
        dst.set(0f, 0f, bmp.width * scale, bmp.height * scale)
        canvas.drawBitmap(bmp, null, dst, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (mode != CropMode.CLIP || bitmap == null) return false
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_POINTER_UP -> {
                val i = if (event.actionIndex == 0) 1 else 0
                lastX = event.getX(i)
                lastY = event.getY(i)
            }
            MotionEvent.ACTION_MOVE -> if (!scaleDetector.isInProgress && event.pointerCount == 1) {
                moveBy(lastX - event.x, lastY - event.y)
                lastX = event.x
                lastY = event.y
                listener?.onCropMoved()
            }
        }
        return true
    }

    private fun clampScroll() {
        val bmp = bitmap ?: return
        val maxX = max(0, (bmp.width * scale - width).roundToInt())
        val maxY = max(0, (bmp.height * scale - height).roundToInt())
        scrollTo(scrollX.coerceIn(0, maxX), scrollY.coerceIn(0, maxY))
    }
}
