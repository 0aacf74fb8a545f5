/*
 * Draws highlighted text regions over a timeline and reports taps on them. setTextList copies and
 * sorts the regions into textRegions and builds renderTexts, a parallel list in which each item is
 * shortened so later regions hide the overlapping parts of earlier ones. onDraw paints every
 * region's highlight, then each non-empty render item's optional voice icon and as much text as
 * fits, all shifted by originX. Taps go through a GestureDetector that finds the first region
 * under the finger and reports non-voice regions to callback.
 */
package com.dalveren.sz.mediasdk.text

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.dalveren.br.R
import java.util.ArrayList

class SSZArtTextCoverView
constructor(context: Context, attrs: AttributeSet?) :
    View(context, attrs, 0) {
    // Horizontal shift added to every region's start and end when drawing and hit-testing.
    var originX = 0
    // Regions starting near offsetX or ending near rightBound get rounded corners on that side;
    // elsewhere corners are square.
    var rightBound = 0
    var offsetX = 0

    var callback: TextSelectionCallback? = null

    // The timeline's scroll: the regions are drawn shifted by it.
    var scrollOffsetX: Int
        get() = originX
        set(value) { originX = value }
    private val textPaint = Paint().apply {
        this.color = Color.WHITE
        this.isAntiAlias = true
        strokeWidth = androidx.appcompat.c.m(context, 14f).toFloat()
        style = Paint.Style.FILL
        textSize = (context.resources.displayMetrics.scaledDensity * 14 + 0.5f).toInt().toFloat()
    }

    private val radiusPath = Path()
    private val regionRect = RectF()

    private var cornerRadius = androidx.appcompat.c.n(context, 4).toFloat()
    var radiusArray = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)

    private val bitmap: Bitmap? by lazy {
        BitmapFactory.decodeResource(resources, R.drawable.media_sdk_voice_to_text_vol)
    }
    private val voiceRect = Rect()
    private val voiceWidth: Int by lazy { androidx.appcompat.c.n(context, Key.artTextLineHeight) }

    private val gestureDetector =
        GestureDetector(
            object : GestureDetector.SimpleOnGestureListener() {
                // Returning true on down lets the detector see the rest of the gesture, which it
                // needs before it can report a tap.
                override fun onDown(e: MotionEvent): Boolean = true

                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    // The hit test uses the unclipped region bounds, and on overlap the earliest
                    // in sorted order wins, even where a later region hides its text.
                    val tapped = textRegions.firstOrNull {
                        e.x >= originX + it.start && e.x <= originX + it.end
                    } ?: return false
                    // Voice regions still consume the tap but are not reported.
                    if (!tapped.isVoice) {
                        callback?.onTextSelected(tapped)
                    }
                    return true
                }
            }
        )

    private val highlightPaint = android.graphics.Paint().apply {
        color = Color.parseColor("#80EE4D2D")
        isAntiAlias = true
        style = android.graphics.Paint.Style.FILL
        strokeWidth = 10f
    }
    // renderTexts holds one clipped clone per textRegions item at the same index, which onDraw
    // relies on when it reads both lists by one index.
    val textRegions = ArrayList<CoverItem>()
    val renderTexts = ArrayList<CoverItem>()

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 先画需要高亮的文字区域
        textRegions.forEach {
            // radiusArray is shared, so it is zeroed for each region; its pairs are the x/y radii
            // of top-left, top-right, bottom-right and bottom-left, so 0, 1, 6 and 7 round the
            // left side and 2 to 5 the right.
            radiusArray.fill(0f, 0, radiusArray.size)
            if (it.start < offsetX + androidx.appcompat.c.n(context, 4)) {
                radiusArray[0] = cornerRadius
                radiusArray[1] = cornerRadius
                radiusArray[6] = cornerRadius
                radiusArray[7] = cornerRadius
            }
            if (it.end > rightBound - androidx.appcompat.c.n(context, 4)) {
                radiusArray[2] = cornerRadius
                radiusArray[3] = cornerRadius
                radiusArray[4] = cornerRadius
                radiusArray[5] = cornerRadius
            }
            regionRect.apply {
                left = (originX + it.start).toFloat()
                top = 0f
                right = (originX + it.end).toFloat()
                bottom = this@SSZArtTextCoverView.height.toFloat()
            }

            radiusPath.reset()
            radiusPath.addRoundRect(regionRect, radiusArray, Path.Direction.CW)
            canvas.drawPath(radiusPath, highlightPaint)
        }

        // Everything after this is drawn into one layer, restored at the end.
        val count = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null, Canvas.ALL_SAVE_FLAG)
        for (index in 0 until renderTexts.size) {
            val region = textRegions[index]
            val renderText = renderTexts[index]
            // 空文字不进行绘制
            if (renderText.start >= renderText.end) {
                continue
            }
            val fontMetrics = textPaint.fontMetrics
            val fontHeight = fontMetrics.descent - fontMetrics.ascent
            // Centres the text vertically; ascent is negative, so with height 40, ascent -13 and
            // descent 3, fontHeight is 16 and the baseline is 12 + 13 = 25.
            val baseLine = (height - fontHeight) / 2 - fontMetrics.ascent
            canvas.save()
            textPaint.xfermode = null
            textPaint.color = Color.WHITE
            // Zero or negative: it is how far setTextList moved this item's start to the right of
            // its region's start.
            val leftPadding = region.start - renderText.start
            if (renderText.isVoice) {
                voiceRect.left = (originX + renderText.start + renderText.padding).toInt()
                voiceRect.right = voiceRect.left + voiceWidth
                voiceRect.top = (height - voiceWidth) / 2
                voiceRect.bottom = voiceRect.top + voiceWidth
            } else {
                voiceRect.left = (originX + renderText.start + renderText.padding).toInt()
                voiceRect.right = voiceRect.left
            }
            val oldLeft = voiceRect.left
            // Shifting left by that amount keeps icon and text where the full region would put
            // them, while the clip below starts at the unshifted left and hides the covered part;
            // with region start 100 and render start 130 the content moves 30 left and its first
            // 30 pixels are clipped.
            voiceRect.offset(leftPadding, 0)

            canvas.clipRect(oldLeft, 0, originX + renderText.end, height)
            if (renderText.isVoice) {
                bitmap?.apply {
                    canvas.drawBitmap(this, null, voiceRect, textPaint)
                }
                // Text starts a fixed gap after the icon; for text items voiceRect has zero width,
                // so text starts at the padded left.
                voiceRect.right += androidx.appcompat.c.n(context, 5)
            }
            val measuredWidthArr = floatArrayOf(0f)
            // breakText counts the characters that fit in the full region width less padding and 2
            // pixels; only those are drawn, and the clip trims whatever runs past the render end.
            val measuredCount = textPaint.breakText(
                renderText.text,
                0,
                renderText.text.length,
                true,
                region.end - region.start - region.padding - 2f,
                measuredWidthArr
            )
            canvas.drawText(
                renderText.text,
                0,
                measuredCount,
                voiceRect.right.toFloat(),
                baseLine,
                textPaint
            )
            // Restoring per item drops this item's clip before the next one is drawn.
            canvas.restore()
        }

        canvas.restoreToCount(count)
    }

    // Replaces all content; the list itself is not kept, but its items are, while renderTexts gets
    // clones.
    fun setTextList(textList: ArrayList<CoverItem>) {
        renderTexts.clear()
        textRegions.clear()
        textRegions.addAll(textList)
        // 按起点排序，下面的重叠裁剪依赖该顺序
        textRegions.sort()
        textRegions.forEachIndexed { index, coverRegion ->
            val newRegion = coverRegion.clone()
            var start = newRegion.start
            var end = newRegion.end
            // Each region is cut only by regions after it: one starting later ends it at that
            // start, one starting no later but ending inside it moves its start to that end, and
            // one reaching further empties it. A [0,100] then B [60,150] gives A [0,60]; A [0,100]
            // then C [0,40] gives A [40,100].
            for (i in index + 1 until textRegions.size) {
                if (textRegions[i].start > coverRegion.start) {
                    end = Math.min(end, textRegions[i].start)
                } else if (textRegions[i].end <= coverRegion.end) {
                    start = Math.max(start, textRegions[i].end)
                } else {
                    start = end
                }
            }
            newRegion.apply {
                this.start = start
                this.end = end
            }
            renderTexts.add(newRegion)
        }

        invalidate()
    }

    // Wraps listener so taps reach onTextCoverClicked; any earlier callback is replaced.
    fun setCallback(listener: Callback) {
        callback = object : TextSelectionCallback {
            override fun onTextSelected(item: CoverItem) = listener.onTextCoverClicked(item)
        }
    }

    interface Callback {
        fun onTextCoverClicked(item: CoverItem)
    }

    interface TextSelectionCallback {
        fun onTextSelected(item: CoverItem)
    }
}
