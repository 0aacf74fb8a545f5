/*
 * Draws a thin vertical line bitmap as a draggable playhead across the view's width and turns
 * horizontal drags into a 0..1 progress. A press near the line starts a drag and calls
 * onDragStart. Each move clamps the line inside the padding and reports the fraction through
 * onDragProgress, and up or cancel calls onDragEnd. setProgress applies the same mapping in
 * reverse, so callers can move the line without a drag. playStateWhenDrag is only stored here for
 * callers to read back.
 */
package com.dalveren.sz.mediasdk.voiceover

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2

class SeekBarView(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs, 0) {

    companion object {
        val TAG: String = SeekBarView::class.java.name
    }

    val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Replaced in init by a copy scaled to the line size; onDraw draws that copy.
     */
    private var frameBitmap: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.media_sdk_frame_line)
    /**
     * Width of the line in pixels. It is used both for the drawn rectangle and for the room kept
     * free at the right end of the track.
     */
    private var seekBarWidth: Int = androidx.appcompat.c.m(context, 2f)
    /**
     * Where the line is drawn. Drags and setProgress move it, and a size change resets it to the
     * left edge.
     */
    private val seekBarRect = RectF()
    private var seekListener: SeekListener? = null
    private var downMotionX 		      = 0f
    private var isDragSeeking :Boolean    = false
    /**
     * Keeps this value until the first ACTION_DOWN records a real pointer id.
     */
    private var activePointerId:Int       = 255
    /**
     * Renames the generated Java setter so it does not clash with setPlayStateWhenDrag(Boolean),
     * which would have the same JVM signature.
     */
    @set:JvmName("updatePlayStateWhenDrag")
    var playStateWhenDrag : Boolean = true

    /** Whether the video played when the drag began, so that it plays on once the drag ends. */
    val isPlaying: Boolean
        get() = playStateWhenDrag
    private val srcRect: Rect

    init {
        this.isFocusable = true
        this.isFocusableInTouchMode = true
        // Opts out of the system's forced dark mode, so the line bitmap is drawn in its own
        // colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isForceDarkAllowed = false
        }

        val w = frameBitmap.width
        val h = frameBitmap.height

        val lineWidth = androidx.appcompat.c.n(context, 2)
        val t = androidx.appcompat.c.n(context, 38)

        val matrix = Matrix()
        // Scales the decoded bitmap to exactly lineWidth by t pixels, whatever its size in the
        // resource.
        matrix.postScale(lineWidth*1.0f / w, t*1.0f / h)
        frameBitmap = Bitmap.createBitmap(frameBitmap, 0, 0, w, h, matrix, true)
        // the source rect is built with the initial width, before it is replaced by the scaled line width
        srcRect = Rect(0, 0, seekBarWidth, frameBitmap.height)
        seekBarWidth = lineWidth
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (null == canvas)
            return
        canvas.drawBitmap(frameBitmap, srcRect, seekBarRect, paint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        Logger2.info(TAG, "onSizeChanged, w = $w, h = $h, oldW = $oldw, oldh = $oldh")

        // Puts the line back at the left edge at full height, so any earlier progress is lost
        // until setProgress or a drag moves it.
        seekBarRect.set(0f, 0f, seekBarWidth.toFloat(), h.toFloat())
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (null == ev) return super.onTouchEvent(ev)
        // Gestures with more than one pointer go to the default View handling.
        if(ev.pointerCount > 1) return super.onTouchEvent(ev)

        // Returning false while disabled leaves the gesture unconsumed.
        if (!isEnabled) return false
        when (ev.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = ev.getPointerId(ev.pointerCount - 1)
                downMotionX = ev.getX(ev.findPointerIndex(activePointerId))
                isPressed = true

                // The 32 is in pixels. With the line at 100..104, a press anywhere from 68 to 136
                // starts a drag; other presses are consumed but move nothing.
                val touchSpace = 32f
                isDragSeeking =
                    (downMotionX <= seekBarRect.right + touchSpace) && (downMotionX >= seekBarRect.left - touchSpace)
                Logger2.info(TAG, "touchDown, isDragSeeking = $isDragSeeking, downMotionX = $downMotionX, seekBarDstRectF = $seekBarRect")
                if (isDragSeeking) {
                    seekListener?.onDragStart()

                }
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                val activeIndex = ev.pointerCount - 1
                downMotionX = ev.getX(activeIndex)
                activePointerId = ev.getPointerId(activeIndex)
            }

            MotionEvent.ACTION_POINTER_UP -> {
                // Kotlin infix calls associate left, so this is (action and mask) shr shift, which
                // gives the index of the lifted pointer.
                val pointerIndex = ev.action and MotionEvent.ACTION_POINTER_INDEX_MASK shr
                        MotionEvent.ACTION_POINTER_INDEX_SHIFT
                val pointerId = ev.getPointerId(pointerIndex)
                if (pointerId == activePointerId) {
                    downMotionX = ev.getX(1)// 切换为另一个id对应的手指索引
                    activePointerId = ev.getPointerId(1)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                isPressed = true
                if (isDragSeeking) {
                    var index = ev.findPointerIndex(activePointerId)
                    if (index < 0) {
                        activePointerId = ev.getPointerId(0)
                        index = 0
                    }
                    // findPointerIndex gives -1 when the active pointer is absent, and the remaining
                    // pointer becomes active. If getX throws, the fallback 0 is clamped up to paddingLeft.
                    var x = try {
                        ev.getX(index)
                    } catch (ex: Exception) {
                        0f
                    }
                    // Keeps the thumb inside paddingLeft .. width - paddingRight -
                    // seekBarWidth, which holds the computed progress within 0..1.
                    if (x < paddingLeft) {
                        x = paddingLeft.toFloat()
                    } else if (x > (width - paddingRight - seekBarWidth)) {
                        x = (width - paddingRight - seekBarWidth).toFloat()
                    }

                    seekBarRect.left = x
                    seekBarRect.right = x + seekBarWidth
                    // With width 500, padding 10 on both sides and seekBarWidth 4, the track is
                    // 476 wide, so x = 248 gives 238 / 476 = 0.5.
                    val delta = (x - paddingLeft) / (width - paddingLeft - paddingRight - seekBarWidth)
                    seekListener?.onDragProgress(delta)
                }
            }

            MotionEvent.ACTION_UP -> {
                isPressed = false

                if (isDragSeeking) {
                    Logger2.info(TAG, "drag up")
                    isDragSeeking = false

                    // onDragEnd follows only a drag that began at ACTION_DOWN, so start and end
                    // calls come in pairs whether the gesture ends by up or by cancel.
                    seekListener?.onDragEnd()
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                isPressed = false

                if (isDragSeeking) {
                    Logger2.info(TAG, "drag cancel")
                    isDragSeeking = false

                    seekListener?.onDragEnd()
                }
            }
        }
        // Redraws after each handled event and consumes it, so the rest of the gesture keeps
        // coming to this view.
        this.invalidate()
        return true
    }

    fun setProgress(progress: Float) {
        // Inverse of the drag mapping: with the sizes above, progress 0.5 puts the line at 10 +
        // 476 * 0.5 = 248. postInvalidate allows calls from a non-UI thread.
        val x = paddingLeft + (width - paddingLeft-paddingRight-seekBarWidth) * progress
        seekBarRect.left = x
        seekBarRect.right = x + seekBarWidth
        postInvalidate()
    }

    fun setOnSeekBarChangeListener(l: SeekListener) {
        seekListener = l
    }

    /**
     * Callbacks for one drag: its start, its progress as a fraction of the track, and its end.
     */
    interface SeekListener {
        fun onDragStart()
        fun onDragProgress(percent: Float)
        fun onDragEnd()
    }


    fun setPlayStateWhenDrag(isPlay:Boolean) {
        playStateWhenDrag = isPlay
    }
}
