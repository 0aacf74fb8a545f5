/*
 * Draws a guide over a video preview: updateVideoSize fits the video into the view keeping its
 * ratio, stores the fitted size and centring offsets, then invalidates so draw runs. draw takes
 * the portrait branch when the fitted content is taller than wide and the landscape branch
 * otherwise. Each branch dims the content outside a centred 3:4 frame and draws dashed lines where
 * the frame meets the dimmed bands. It then fills the area outside the content with maskColor. One
 * paint is recoloured before each group of rectangles, so each colour assignment must stay ahead
 * of the rectangles that use it.
 */
package com.dalveren.sz.mediasdk.text

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.dalveren.br.R

class SSZRecommendAreaView(context: Context, attrs: AttributeSet) :
    View(context, attrs) {

    /**
     * Shared by every draw step; its colour is set again before each group of rectangles.
     */
    val paint: Paint = Paint()
    /**
     * Resolved once in init and used for the area outside the fitted content.
     */
    val maskColor: Int
    /**
     * Used as the thickness of each dash and as the unit for dash spacing.
     */
    val lineWidth: Int = androidx.appcompat.c.n(context, 1)
    /**
     * Shift applied to the content. Both branches offset y by it.
     */
    var verticalOffset: Float = 0f
    /**
     * Left inset of the fitted content; updateVideoSize sets it together with verticalOffset.
     */
    var horizontalOffset: Float = 0f

    /**
     * Fitted video size in pixels; both stay 0 until updateVideoSize succeeds, and that sends draw
     * to the landscape branch.
     */
    var contentWidth: Int = 0
    var contentHeight: Int = 0

    init {
        paint.style = Paint.Style.FILL
        maskColor = ContextCompat.getColor(context, R.color.media_sdk_121212)
    }

    /**
     * Maps a single point through the matrix by packing it into a two-element array, because
     * mapPoints transforms an array in place.
     */
    fun mapPoint(matrix: Matrix, x: Float, y: Float): PointF {
        val values = floatArrayOf(x, y)
        matrix.mapPoints(values)
        return PointF(values[0], values[1])
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Equal width and height fall through to the landscape branch.
        if (contentWidth < contentHeight) {
            // Portrait: a 3:4 frame centred vertically, dimmed above and below
            val realH = contentWidth * 4 / 3

            // Integer maths. For example, 1080x1920 gives realH = 1440 and offsetY = 240, before
            // verticalOffset is added.
            val offsetY = (contentHeight - realH) / 2 + verticalOffset

            paint.color = 0x66000000

            // Rows start at y = verticalOffset here.
            canvas?.drawRect(horizontalOffset, verticalOffset, horizontalOffset + contentWidth, offsetY.toFloat(), paint)
            // The bottom band runs from the frame's lower edge to the bottom of the content.
            canvas?.drawRect(
                horizontalOffset,
                (offsetY + realH).toFloat(),
                horizontalOffset + contentWidth,
                contentHeight + verticalOffset,
                paint
            )

            // Dashed edges along the top and bottom of the frame
            paint.color = 0x99FFFFFF.toInt()
            // One step per 3 * lineWidth across the width, and only even steps draw, so dashes and
            // gaps are each 3 * lineWidth long; with lineWidth 3 and width 1080 this gives 1080 /
            // 9 + 1 = 121 steps.
            val needSeparColumn = (contentWidth / (lineWidth * 3) + 1)
            for (column in 0 until needSeparColumn) {
                // Step 0 draws a half-length dash that starts at the content's left edge.
                if (column == 0 || column == needSeparColumn) {
                    // The dash sits just above the frame, from offsetY - lineWidth to offsetY.
                    canvas?.drawRect(
                        (lineWidth * 3f * column) + horizontalOffset,
                        offsetY - lineWidth.toFloat(),
                        (lineWidth * 3f * column) + (lineWidth * 1.5f + horizontalOffset),
                        offsetY.toFloat(),
                        paint
                    )

                    // Matching dash just below the frame's bottom edge.
                    canvas?.drawRect(
                        (lineWidth * 3f * column) + horizontalOffset,
                        (offsetY + realH).toFloat(),
                        (lineWidth * 3f * column) + (lineWidth * 1.5f + horizontalOffset),
                        (offsetY + realH + lineWidth).toFloat(),
                        paint
                    )
                } else if (column % 2 == 0) {
                    // Even steps draw a dash centred on 3 * lineWidth * column; with lineWidth 3,
                    // step 2 spans 13.5 to 22.5 plus horizontalOffset, leaving a 9-pixel gap after
                    // the half dash at 0 to 4.5.
                    canvas?.drawRect(
                        (lineWidth * 3f * column) + horizontalOffset - (lineWidth * 1.5f),
                        offsetY - lineWidth.toFloat(),
                        (lineWidth * 3f * column) + (lineWidth * 1.5f + horizontalOffset),
                        offsetY.toFloat(),
                        paint
                    )

                    canvas?.drawRect(
                        (lineWidth * 3f * column) + horizontalOffset - (lineWidth * 1.5f),
                        (offsetY + realH).toFloat(),
                        (lineWidth * 3f * column) + (lineWidth * 1.5f + horizontalOffset),
                        (offsetY + realH + lineWidth).toFloat(),
                        paint
                    )
                }
            }

            // Fills everything outside the fitted content: first bands above and below its y
            // range, then side strips of width horizontalOffset.
            paint.color = maskColor
            canvas?.drawRect(0F, 0F, width.toFloat(), verticalOffset, paint)
            canvas?.drawRect(0F, verticalOffset + contentHeight, width.toFloat(), height.toFloat(), paint)
            canvas?.drawRect(0F, 0F, horizontalOffset, contentHeight.toFloat(), paint)
            canvas?.drawRect(
                width - horizontalOffset,
                0F,
                width.toFloat(),
                contentHeight.toFloat(),
                paint
            )
        } else {
            // Landscape: a 3:4 frame centred horizontally, dimmed left and right
            val realW = contentHeight * 3 / 4
            // Integer maths; for example 1920x1080 content gives realW = 810 and offsetX = 555.
            val offsetX = (contentWidth - realW) / 2
            paint.color = 0x66000000
            // The left band covers the content's full height, shifted down by verticalOffset like
            // the content.
            canvas?.drawRect(0F, verticalOffset, offsetX.toFloat(), contentHeight + verticalOffset, paint)
            canvas?.drawRect(
                (offsetX + realW).toFloat(),
                verticalOffset,
                contentWidth.toFloat(),
                contentHeight + verticalOffset,
                paint
            )

            // Dashed edges along the left and right of the frame
            paint.color = 0x99FFFFFF.toInt()
            // Same stepping as in portrait, counted along the content height.
            val needSeparColumn = (contentHeight / (lineWidth * 3) + 1)

            for (column in 0 until needSeparColumn) {
                if (column == 0 || column == needSeparColumn) {
                    // Dash just left of the frame, from offsetX - lineWidth to offsetX.
                    canvas?.drawRect(
                        offsetX - lineWidth.toFloat(),
                        (lineWidth * 3f * column) + verticalOffset,
                        offsetX.toFloat(),
                        (lineWidth * 3f * column) + (lineWidth * 1.5f + verticalOffset),
                        paint
                    )

                    // Matching dash just right of the frame, starting at offsetX + realW.
                    canvas?.drawRect(
                        (offsetX + realW).toFloat(),
                        (lineWidth * 3f * column) + verticalOffset,
                        (offsetX + realW + lineWidth).toFloat(),
                        (lineWidth * 3f * column) + (lineWidth * 1.5f + verticalOffset),
                        paint
                    )
                } else if (column % 2 == 0) {
                    // Even steps draw full-length dashes centred on each step, as in portrait.
                    canvas?.drawRect(
                        offsetX - lineWidth.toFloat(),
                        (lineWidth * 3f * column) + verticalOffset - (lineWidth * 1.5f),
                        offsetX.toFloat(),
                        (lineWidth * 3f * column) + (lineWidth * 1.5f + verticalOffset),
                        paint
                    )

                    canvas?.drawRect(
                        (offsetX + realW).toFloat(),
                        (lineWidth * 3f * column) + verticalOffset - (lineWidth * 1.5f),
                        (offsetX + realW + lineWidth).toFloat(),
                        (lineWidth * 3f * column) + (lineWidth * 1.5f + verticalOffset),
                        paint
                    )
                }
            }
            // Only the bands above and below the content are filled in this branch.
            paint.color = maskColor
            canvas?.drawRect(0F, 0F, width.toFloat(), verticalOffset, paint)
            canvas?.drawRect(0F, verticalOffset + contentHeight, width.toFloat(), height.toFloat(), paint)
        }
    }

    /**
     * The video is fitted into this view keeping its ratio; the area drawn is the video's part of
     * the view, centred along the other side.
     */
    fun updateVideoSize(videoWidth: Int, videoHeight: Int) {
        // Returns without change for non-positive sizes, including a call made before layout while
        // width and height are still 0, so the previous content size is kept.
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
            return
        }
        // Cross-multiplied ratio test that is true when the video is relatively wider than the
        // view, so width limits the fit; for a 1080x1920 view and a 1920x1080 video, 1920*1920 >
        // 1080*1080, and integer division gives contentHeight = 1080*1080/1920 = 607.
        if (videoWidth * height > videoHeight * width) {
            contentWidth = width
            contentHeight = width * videoHeight / videoWidth
        } else {
            contentHeight = height
            contentWidth = height * videoWidth / videoHeight
        }
        // Centres the content; in the example above verticalOffset = (1920 - 607) / 2 = 656.5 and
        // horizontalOffset = 0.
        horizontalOffset = (width - contentWidth) / 2f
        verticalOffset = (height - contentHeight) / 2f
        // Schedules draw so the new size is painted.
        invalidate()
    }
}
