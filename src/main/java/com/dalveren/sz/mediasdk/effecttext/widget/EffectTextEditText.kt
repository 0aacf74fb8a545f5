package com.dalveren.sz.mediasdk.effecttext.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import com.dalveren.sz.mediasdk.widget.highlight.HighlightEditTextView

/**
 * The edit field of a text effect: a highlight edit text that can draw an outline (stroke) of its text in a
 * contrast colour under the text, and keep a width to height ratio.
 */
class EffectTextEditText(context: Context, attrs: AttributeSet?) : HighlightEditTextView(context, attrs) {

    private var strokeColor = 0
    private var aspectRatio = 0f

    /**
     * A typeface, when given, replaces the current one; a stroke colour of 0 draws no outline.
     */
    fun setTypefaceAndSize(typeface: Typeface?, strokeColor: Int) {
        if (typeface != null) {
            this.typeface = typeface
        }
        this.strokeColor = strokeColor
        invalidate()
    }

    /**
     * The form without a typeface: (0, 0) keeps the typeface and draws no outline.
     */
    fun setTypefaceAndSize(typefaceStyle: Int, strokeColor: Int) {
        if (typefaceStyle != 0) {
            setTypeface(typeface, typefaceStyle)
        }
        this.strokeColor = strokeColor
        invalidate()
    }

    /**
     * A ratio of 0 or below leaves the height to the content.
     */
    fun setAspectRatio(ratio: Float) {
        aspectRatio = ratio
        requestLayout()
    }

    fun refresh() {
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (aspectRatio > 0f && measuredWidth > 0) {
            setMeasuredDimension(measuredWidth, (measuredWidth / aspectRatio).toInt())
        }
    }

    override fun drawOverlay(canvas: Canvas) {
        val textLayout = layout ?: return
        if (strokeColor == 0) {
            return
        }
        val paint = textLayout.paint
        val style = paint.style
        val color = paint.color
        val width = paint.strokeWidth
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = textSize / 8f
        paint.color = strokeColor
        canvas.save()
        canvas.translate(totalPaddingLeft.toFloat(), totalPaddingTop.toFloat())
        textLayout.draw(canvas)
        canvas.restore()
        paint.style = style
        paint.strokeWidth = width
        paint.color = color
    }
}
