/*
 * Draws a trim frame over a timeline, with a white handle on each side of a rectangle, and lets
 * the user drag either handle to move that edge. layoutRects places every rect, and go and
 * onSizeChanged both call it; onTouchEvent then shifts one handle, its decor and one edge of
 * trimRect by each clamped move. A move keeps the inner width at least minWidth and leftInset no
 * lower than minLeftOffset. On the right it also keeps width plus leftInset within maxTrimWidth.
 * Changes go to callback, which setCallback turns into selection times for a Callback listener.
 */
package com.dalveren.sz.mediasdk.text

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.dalveren.br.R
import kotlin.math.abs

class SSZArtDurationTrimView
constructor(context: Context, attrs: AttributeSet?) :
    View(context, attrs, 0) {
    // True while the current gesture began on the left handle; it decides which edge ACTION_MOVE
    // changes.
    private var leftHandleActive = false

    // X of the last handled touch event, as an Int; each move is measured from it.
    private var lastTouchX = 0

    // 向左滑动为负，向右滑动的正 minLeftOffset
    var minLeftOffset = 0

    val rightOffset: Int
        get() = trimRect.right.toInt()

    // Upper bound for trimRect width plus leftInset when the right handle is dragged.
    var maxTrimWidth: Int = 0

    // Left edge of the frame without the scroll: go sets it to x minus scrollOffsetX, and
    // left-handle drags add their clamped offset to it.
    private var leftInset = 0

    val leftOffset: Int
        get() = leftInset + currentOffset

    // 当前事件引起的滑动距离
    var currentOffset = 0
        private set

    // 左右边界滑动的最大距离总距离
    private var totalScrollOffset = 0

    // Makes onEdgeReached fire at most once per gesture; cleared on ACTION_DOWN.
    private var edgeReached = false

    // Set once a move has passed the touch slop; moves before that are ignored.
    private var dragStarted = false

    var callback: TrimCallback? = null

    // Where the trim frame starts before the timeline is scrolled, and the scroll added to it.
    var trimStartX = 0
    var scrollOffsetX = 0

    private val leftRect = RectF()
    val trimRect = RectF()
    private val rightRect = RectF()

    private var fillPaint = Paint()
    private var strokePaint = Paint()

    // Where each handle's decor bitmap is drawn, centred in its handle.
    private val leftDecorRect = RectF()
    private val rightDecorRect = RectF()

    private val touchSlop by lazy { ViewConfiguration.get(context).scaledTouchSlop }
    private var cornerRadius: Int
    private var leftDecorBitmap: Bitmap?
    private var rightDecorBitmap: Bitmap?

    private var borderWidth: Float
    private var strokeWidth: Float

    private var minWidth = 0

    init {
        cornerRadius = androidx.appcompat.c.n(context, 4)
        leftDecorBitmap = BitmapFactory.decodeResource(resources, R.drawable.media_sdk_timeline_decor_left)
        rightDecorBitmap = BitmapFactory.decodeResource(resources, R.drawable.media_sdk_timeline_decor_right)

        fillPaint.isAntiAlias = true

        strokePaint.apply {
            isAntiAlias = true
            color = Color.parseColor("#FFFFFF")
        }
        borderWidth = androidx.appcompat.c.n(context, 4).toFloat()
        strokeWidth = androidx.appcompat.c.n(context, 2).toFloat()
        // Both stroke widths are set again in onDraw, so this value only holds until the first
        // draw.
        strokePaint.strokeWidth = androidx.appcompat.c.n(context, 4).toFloat()
        strokePaint.style = Paint.Style.STROKE
        // Half the base width is the narrowest inner width a drag may leave.
        minWidth = TextMetrics.baseWidth() / 2
    }

    // Rebuilds all five rects from the handle boundary leftOffset and the trim width: leftRect
    // ends at leftOffset, trimRect starts there and rightRect starts where trimRect ends, so the
    // three always abut. It reads the view height, so it only gives useful rects once the view has
    // been sized.
    private fun layoutRects(leftOffset: Int, trimWidth: Int) {
        leftRect.apply {
            left = (leftOffset - androidx.appcompat.c.n(context, 18)).toFloat()
            right = leftOffset.toFloat()
            top = 0f
            bottom = height.toFloat()
        }
        trimRect.apply {
            left = leftRect.right
            right = left + trimWidth
            // With borderWidth 4 and strokeWidth 2 this top is 5, so the dark inner stroke centred
            // on it spans 4 to 6, the inner part of the 0 to 6 outer frame band drawn in onDraw.
            top = borderWidth + strokeWidth / 2
            bottom = height.toFloat() - borderWidth - strokeWidth / 2
        }
        rightRect.apply {
            left = trimRect.right
            right = left + androidx.appcompat.c.n(context, 18)
            top = 0f
            bottom = height.toFloat()
        }
        leftDecorBitmap?.apply {
            leftDecorRect.apply {
                // Inside Bitmap.apply, width and height are the bitmap's, so the decor keeps its
                // pixel size centred in the handle; for an odd size the integer halving makes the
                // rect one pixel smaller.
                left = leftRect.centerX() - width / 2
                top = leftRect.centerY() - height / 2
                right = leftRect.centerX() + width / 2
                bottom = leftRect.centerY() + height / 2
            }
        }
        rightDecorBitmap?.apply {
            rightDecorRect.apply {
                left = rightRect.centerX() - width / 2
                top = rightRect.centerY() - height / 2
                right = rightRect.centerX() + width / 2
                bottom = rightRect.centerY() + height / 2
            }
        }
    }

    // Draws in a fixed order with one reused Paint: filled handles, their decor, the white outer
    // frame around trimRect, then the dark rounded inner outline.
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // draw left rect
        // fill outline
        strokePaint.style = Paint.Style.FILL
        // The colour must be reset here because the last step of the previous draw left the paint
        // dark.
        strokePaint.color = Color.parseColor("#FFFFFF")
        canvas.drawRoundRect(
            leftRect,
            cornerRadius.toFloat(),
            cornerRadius.toFloat(),
            strokePaint
        )
        // draw left decor
        leftDecorBitmap?.apply {
            canvas.drawBitmap(this, null, leftDecorRect, fillPaint)
        }

        // draw right rect
        canvas.drawRoundRect(
            rightRect,
            cornerRadius.toFloat(),
            cornerRadius.toFloat(),
            strokePaint
        )
        // draw right decor
        rightDecorBitmap?.apply {
            canvas.drawBitmap(this, null, rightDecorRect, fillPaint)
        }

        strokePaint.strokeWidth = strokeWidth + borderWidth
        strokePaint.style = Paint.Style.STROKE
        // Half the combined width: with borderWidth 4 and strokeWidth 2 the stroke is 6 wide and
        // centred 3 in, so its outer edge meets the view's top and bottom and reaches 3 beyond
        // each side of trimRect.
        val offset = (strokeWidth + borderWidth) / 2

        canvas.drawRect(trimRect.left - offset, offset, trimRect.right + offset, height - offset, strokePaint)

        // draw center rect
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = strokeWidth
        strokePaint.color = Color.parseColor("#1A1A1A")
        canvas.drawRoundRect(
            trimRect,
            cornerRadius.toFloat(),
            cornerRadius.toFloat(),
            strokePaint
        )
    }

    // Lays the frame out at a fixed start and width whenever the size changes; this resets the
    // rects but not leftInset.
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        layoutRects(androidx.appcompat.c.n(context, 16), androidx.appcompat.c.m(context, 45f))
    }

    // Claims the gesture only when ACTION_DOWN lands on a handle; after that each ACTION_MOVE
    // becomes a clamped offset applied to one edge, and ACTION_UP reports the end.
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = event.x.toInt()
                // Per-gesture state is cleared so slop, edge and change tracking start fresh.
                totalScrollOffset = 0
                // 触摸事件发生在 左右滑块
                leftHandleActive = false
                dragStarted = false
                edgeReached = false
                if (leftRect.contains(event.x, event.y)) {
                    leftHandleActive = true
                    return true
                }
                return rightRect.contains(event.x, event.y)
            }
            MotionEvent.ACTION_MOVE -> {
                var offset = event.x.toInt() - lastTouchX
                // The move that first passes the slop only re-anchors lastTouchX and moves
                // nothing, so the slop distance itself never shifts the edge.
                if (!dragStarted && abs(offset) >= touchSlop) {
                    lastTouchX = event.x.toInt()
                    dragStarted = true
                    offset = 0
                }
                if (!dragStarted) {
                    return true
                }
                if (leftHandleActive) {
                    // Dragging the left handle right narrows the frame: with realTrimWidth 100,
                    // minWidth 40 and offset 70 the width would be 30, so offset is cut to 60 and
                    // the width ends at the minimum.
                    if (realTrimWidth - offset < minWidth) {
                        offset = realTrimWidth - minWidth
                        if (!edgeReached) {
                            callback?.onEdgeReached()
                            edgeReached = true
                        }
                    }

                    // Applied after the width clamp, so the left bound wins when both apply.
                    if (leftInset + offset < minLeftOffset) {
                        offset = minLeftOffset - leftInset
                    }

                    leftInset += offset

                    leftRect.offset(offset.toFloat(), 0f)
                    leftDecorRect.offset(offset.toFloat(), 0f)

                    // Only the left edge of trimRect moves; the right handle stays put.
                    trimRect.left += offset
                } else {
                    if (realTrimWidth + offset < minWidth) {
                        offset = minWidth - realTrimWidth
                        if (!edgeReached) {
                            callback?.onEdgeReached()
                            edgeReached = true
                        }
                    }

                    // With maxTrimWidth 500, width 300, leftInset 100 and offset 150 the sum is
                    // 550, so offset becomes 100 and the sum lands exactly on 500.
                    if (trimRect.width() + offset + leftInset > maxTrimWidth) {
                        offset = (maxTrimWidth - trimRect.width()).toInt() - leftInset
                    }

                    trimRect.right += offset
                    rightRect.offset(offset.toFloat(), 0f)
                    rightDecorRect.offset(offset.toFloat(), 0f)
                }

                // Re-anchored after clamping, so once a limit is hit, moving the finger back moves
                // the edge at once instead of first catching up.
                lastTouchX = event.x.toInt()

                // A fully clamped move causes no redraw and no callback.
                if (offset == 0) {
                    return true
                }

                invalidate()
                // 这里offset会计算到最小值，所以视频边界变化只通过totalOffset的值，不通过每次变化的offset值
                callback?.onTrimChanged(leftInset - minLeftOffset, realTrimWidth, leftHandleActive)
                totalScrollOffset += offset
            }
            MotionEvent.ACTION_UP -> {
                // changed is false when the summed offsets are zero, which includes a drag that
                // came back to where it started.
                callback?.onTrimFinished(leftHandleActive, totalScrollOffset != 0)
                leftHandleActive = false
            }
        }

        return true
    }

    fun setIndicatorWidth(width: Int) {
        // Scales corner radius and both widths from one value: width 2 gives radius 4, borderWidth
        // 4 and strokeWidth 2.
        cornerRadius = width * 2
        borderWidth = width.toFloat() * 2
        strokeWidth = width.toFloat()
        strokePaint.strokeWidth = borderWidth
        invalidate()
    }

    //正确的被裁剪尺寸应该是border的内部内容区域
    private val realTrimWidth: Int
        get() = trimRect.width().toInt() - borderWidth.toInt() / 2

    // Places the frame at x (scrolled) with the given width.
    fun go(x: Int, width: Int) {
        // leftInset keeps x without the scroll, so drags and callbacks work in unscrolled
        // coordinates while the rects use x as given.
        leftInset = x - scrollOffsetX
        layoutRects(x, width)
    }

    // Hands the handles' moves on as times: every frame width stands for 2000 ms from minLeftOffset.
    fun setCallback(listener: Callback) {
        callback = object : TrimCallback {
            override fun onTrimChanged(scrollOffset: Int, realTrimWidth: Int, isFromLeft: Boolean) {
                if (isFromLeft) {
                    listener.updateLeftSelection(toTime(scrollOffset))
                } else {
                    // The right edge's time comes from the left position plus the inner width,
                    // which is the frame's end.
                    listener.updateRightSelection(toTime(scrollOffset + realTrimWidth))
                }
            }

            override fun onEdgeReached() {}

            override fun onTrimFinished(fromLeft: Boolean, changed: Boolean) {}
        }
    }

    // Multiplies as Long before dividing so large pixel counts can't overflow Int; with a frame
    // width of 100, 250 pixels give 5000, and the division truncates.
    private fun toTime(pixels: Int): Long = pixels * 2000L / TextMetrics.getFrameWidth()

    interface Callback {
        fun hideSelection()

        fun updateLeftSelection(left: Long)

        fun updateRightSelection(right: Long)
    }

    // Raw pixel-level events from the touch handler; setCallback installs an adapter that converts
    // them for Callback.
    interface TrimCallback {
        fun onTrimChanged(
            scrollOffset: Int,
            realTrimWidth: Int,
            isFromLeft: Boolean
        )

        fun onEdgeReached()

        fun onTrimFinished(fromLeft: Boolean, changed: Boolean)
    }
}
