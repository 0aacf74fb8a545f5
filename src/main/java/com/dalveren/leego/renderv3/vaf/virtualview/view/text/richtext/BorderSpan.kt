/*
 * Strokes rounded-rectangle borders around a text run that may wrap over several lines of a host
 * TextView, without drawing the text itself. initParams must be called first. It copies the text
 * without its marker prefix, the font size, the paint styles and the border color, width, radius
 * and padding, and it records the end offset and the host view. draw then starts from its own x
 * and y and draws one rectangle per line. It keeps going until the host layout's horizontal
 * position and baseline for that end offset are reached.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.ReplacementSpan
import android.widget.TextView

import java.util.regex.Pattern

class BorderSpan : ReplacementSpan() {
    var borderWidth = 1
    private var borderColor: Int = 0
    private var borderRadius: Float = 5f
    /**
     * Space-separated padding tokens parsed by initParams.
     */
    private var borderEdgeInsets: List<String> = emptyList()
    private var mTextPaint: TextPaint = TextPaint()
    private var mText: String = ""
    /**
     * The host view supplies line spacing, line height and the layout that locates the end offset.
     */
    private var mTextView: TextView? = null
    /**
     * The offset in the host text where the border ends.
     */
    private var mEndIndex: Int = 0
    /**
     * A value of 0 means the border follows the size of the paint passed to draw.
     */
    private var mTextSize: Int = 0

    //边框内padding
    private var borderPaddingT: Float = 0f
    private var borderPaddingL: Float = 0f
    private var borderPaddingR: Float = 0f
    private var borderPaddingB: Float = 0f


    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        canvas.save()
        var textX = x
        var textY = y

        val originSize = paint.textSize
        // Once copied, the size stays in mTextPaint for later draws.
        if (mTextSize <= 0)
            mTextPaint.textSize = originSize
        val fontMetrics = mTextPaint.fontMetrics
        val descent = fontMetrics.descent
        val ascent = fontMetrics.ascent

        val viewWidth = canvas.width.toFloat()
        val viewHeight = canvas.height.toFloat()

        val borderPaint = Paint()
        borderPaint.color = borderColor
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = borderWidth.toFloat()

        // Lays the text out with the host view's line spacing to measure one line
        val tempTextView = StaticLayout(mText, mTextPaint, viewWidth.toInt(),
            Layout.Alignment.ALIGN_NORMAL, mTextView?.lineSpacingMultiplier ?: 1f,
            mTextView?.lineSpacingExtra ?: 0f, false)

        // This is the height of the first laid-out line, including the host's spacing.
        var textHeight = tempTextView.getLineBottom(0) - tempTextView.getLineTop(0)

        // Falls back to the host view's line height, then to the font metrics
        if (textHeight <= 0) {
            textHeight = mTextView?.lineHeight ?: (descent - ascent + fontMetrics.leading).toInt()
        }
        // lineHeight is never below textHeight, so this can only raise it to the font box. For
        // example, a text height of 30, a font box of 36 and a line box of 50 give 36.
        val lineHeight = maxOf(textHeight, (fontMetrics.bottom - fontMetrics.top).toInt())
        if (lineHeight < bottom - top) {
            textHeight = lineHeight
        }

        // Half a line acts as the tolerance when comparing the current y with the end line's
        // baseline.
        val middle: Float = (textHeight / 2f)
        val endLeft = mTextView?.layout?.getPrimaryHorizontal(mEndIndex) ?: 0f
        val hLine = mTextView?.layout?.getLineForOffset(mEndIndex) ?: 0
        val hLineY = mTextView?.layout?.getLineBaseline(hLine) ?: 0

        // A leading word that is not all CJK and would overflow, but fits on its own line, moves
        // the border start to the next line. For example, x 300 and word width 120 in a 400 px
        // view give 420 > 400, so x becomes 0 and y grows by one line.
        val textList = mText.split(" ")
        //超出边框容易则整体换行
        if (textX > 0 && textList.isNotEmpty() && isWord(textList[0])) {
            val textWidth = measureAdjustedTextWidth(textList[0], paint)
            if (textX + textWidth > viewWidth && textWidth < viewWidth) {
                textX = 0f
                textY += textHeight
            }
        }


        //计算边框坐标
        val textTop = ascent - borderPaddingT - borderWidth / 2.0f
        // textTop and textBottom are offsets from the baseline, padded and widened by half the
        // stroke, because strokes are centred on the path. An ascent of -30, top padding 4 and
        // width 2 give -35.
        val textBottom = descent + borderPaddingB + borderWidth / 2.0f

        val extraOffset = 10
        val offsetHorizontal = borderRadius + borderWidth + extraOffset
        var modifyOffset = borderWidth / 2.0f + borderPaddingL
        var lineOffset = 0f

        // The loop continues while the walk is left of the end position or still more than half a
        // line above the end baseline.
        while (textX < endLeft || textY < hLineY - middle) {
            // The bottom is clamped so the stroke stays inside the canvas height.
            val tempTextY = if (textY + textBottom > viewHeight - borderWidth / 2.0f)
                viewHeight - borderWidth / 2.0f
            else {
                textY + textBottom
            }

            // Lines before the last one run past the view width, the last one ends at the end index
            val right = if (textY < hLineY - middle) {
                viewWidth + offsetHorizontal
            } else {
                endLeft + borderWidth / 2.0f + borderPaddingR
            }
            // The first line starts half a stroke plus the left padding before x. Later lines
            // start at -(10 + width + radius), so their left edge is also off-canvas.
            val drawRectF = RectF(textX + lineOffset - modifyOffset, textY + textTop, right, tempTextY)

            canvas.drawRoundRect(drawRectF, borderRadius, borderRadius, borderPaint)

            // The walk stops after the rectangle drawn on the end line.
            if (textY > hLineY - middle) {
                break
            }
            //换行
            textY += textHeight
            // Moves the walk to the start of the next line.
            lineOffset = 0f - extraOffset - borderWidth - borderRadius
            textX = 0f
            modifyOffset = 0f
        }

        canvas.restore()
    }

    /**
     * 逐字测量文本的总长度
     */
    private fun measureAdjustedTextWidth(text: String, paint: Paint): Float {
        // Per-character widths; each measured width already includes the paint's letterSpacing.
        var totalWidth = 0f
        for (i in text.indices) {
            totalWidth += paint.measureText(text[i].toString())
        }
        return totalWidth
    }

    /**
     * Whether the text is not made up of CJK ideographs only
     */
    private fun isWord(word: String) = !Pattern.compile("[\\u4e00-\\u9fa5]+").matcher(word).matches()

    /**
     * Width of the widest line of the text laid out at the given width
     */
    fun measureTextWidth(text: String, paint: TextPaint, width: Int): Float {
        val layout = StaticLayout(text, paint, width,
            Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
        var result = 0f
        for (i in 0 until layout.lineCount) {
            result = maxOf(result, layout.getLineWidth(i))
        }
        return result
    }

    /**
     * Whether the text fits on one line at the given width
     */
    private fun isTextUnbreakable(text: String, vWidth: Int): Boolean {
        val tempTextView = StaticLayout(text, mTextPaint, vWidth,
            Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
        return tempTextView.lineCount == 1
    }

    /**
     * Call before any draw. The styles and the font size shape the measurement paint, and the end
     * index and text view locate the border's end.
     */
    fun initParams(styles: Array<CharacterStyle>?, richText: RichTextHelper.RichText, endIndex: Int, mTextView: TextView?) {
        richText.fontSize.also {
            // A font size of 0 or less leaves mTextSize at 0, so draw uses the line paint's size.
            if(it > 0) {
                mTextSize = it
                mTextPaint.textSize = it.toFloat()
            }
        }
        // Only one leading BORDER_CHAR is removed; otherwise the text is kept whole.
        mText = richText.text.let {
            if (it.startsWith(BORDER_CHAR))
                it.substring(BORDER_CHAR.length)
            else
                it.substring(0)
        }

        //应用span
        styles?.forEach {
            // Applying the spans to mTextPaint makes the measurements follow styles such as size
            // or typeface.
            it?.updateDrawState(mTextPaint)
        }
        //边框信息
        borderWidth = richText.borderWidth

        borderColor = richText.borderColor

        borderRadius = richText.borderRadius.toFloat()
        //边框内padding
        richText.edgeInsets.let {
            // A null or empty insets string keeps the previous tokens.
            if (!it.isNullOrEmpty()) {
                borderEdgeInsets = it.split(" ")
            }
        }

        // Tokens follow CSS order. One value sets all sides, two set vertical then horizontal,
        // three set top, horizontal and bottom, and a fourth overrides left. For example, "4 8 2
        // 6" gives top 4, right 8, bottom 2 and left 6. A non-numeric or empty token makes toFloat
        // throw NumberFormatException.
        if (borderEdgeInsets.isNotEmpty()) {
            val tempNum = borderEdgeInsets[0].toFloat()
            borderPaddingT = tempNum
            borderPaddingL = tempNum
            borderPaddingB = tempNum
            borderPaddingR = tempNum
        }
        if (borderEdgeInsets.size > 1) {
            val tempXNum = borderEdgeInsets[1].toFloat()
            borderPaddingL = tempXNum
            borderPaddingR = tempXNum
        }
        if (borderEdgeInsets.size > 2) {
            val tempBottomNum = borderEdgeInsets[2].toFloat()
            borderPaddingB = tempBottomNum
        }
        if (borderEdgeInsets.size > 3) {
            val tempLeftNum = borderEdgeInsets[3].toFloat()
            borderPaddingL = tempLeftNum
        }
        mEndIndex = endIndex
        //记录，需要获取其中的信息
        this.mTextView = mTextView
    }

    companion object {
        /**
         * This prefix marks the text and is removed from it before measuring.
         */
        const val BORDER_CHAR = "!"
    }

    /**
     * The span reserves 1 px and leaves the font metrics untouched, so the line keeps its height
     * while draw paints beyond that width.
     */
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int = 1  //占位

}
