package com.dalveren.sz.mediasdk.effecttext.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import com.dalveren.sz.mediasdk.effecttext.entity.EffectTextDynamicConfig
import com.dalveren.sz.mediasdk.effecttext.entity.EffectTextEntity
import com.dalveren.sz.mediasdk.widget.highlight.HighlightEditTextView

/**
 * The edit field of a text effect: a highlight edit text that can draw an outline (stroke) of its text in a
 * contrast colour under the text, and keep a width to height ratio.
 */
class EffectTextEditText(context: Context, attrs: AttributeSet?) : HighlightEditTextView(context, attrs) {

    private var strokeColor = 0
    private var aspectRatio = 0f

    /** The effect's dynamic settings, from the last effect applied. */
    var dynamicConfig: EffectTextDynamicConfig? = null

    /** Set when the field's paddings were changed after the effect was applied, to write them back on save. */
    var needAdjustPadding = false

    var highlightType = 0
        private set

    /** Where the field is used (e.g. "edit"). */
    var from: String? = null
        private set

    var maxTextLine = 0
        private set

    /** The text size in sp, as text infos keep it. */
    val intTextSize: Float
        get() = textSize / resources.displayMetrics.scaledDensity

    fun setIntTextSize(size: Float) = setTextSize(TypedValue.COMPLEX_UNIT_SP, size)

    fun setFrom(from: String?) {
        this.from = from
    }

    fun setMaxTextLine(maxTextLine: Int) {
        this.maxTextLine = maxTextLine
    }

    /**
     * Takes over the effect's text colour, highlight colour, line spacing, shadow and view paddings and ratio;
     * [refresh] lays the field out again at once.
     */
    fun applyEffectText(entity: EffectTextEntity, refresh: Boolean, highlightType: Int) {
        this.highlightType = highlightType
        val config = entity.config
        config?.textConfig?.let {
            setTextColor(it.textColor)
            highlightPainter.setBgColor(it.bgColor)
            setLineSpacing(it.lineSpaceAdd, 1f)
            if (it.enableShadowLayer) setShadowLayer(4f, 0f, 0f, Color.GRAY) else setShadowLayer(0f, 0f, 0f, 0)
        }
        val viewConfig = config?.viewConfig
        val dynamic = entity.getOrCreateDynamicConfig()
        if (viewConfig != null) {
            // An effect with no paddings keeps the field's own, which are then written back to it on save.
            dynamic.isEmptyPadding = viewConfig.paddingStart == 0 && viewConfig.paddingTop == 0 &&
                viewConfig.paddingEnd == 0 && viewConfig.paddingBottom == 0
            if (!dynamic.isEmptyPadding) {
                setPadding(viewConfig.paddingStart, viewConfig.paddingTop, viewConfig.paddingEnd, viewConfig.paddingBottom)
            }
            aspectRatio = viewConfig.whRatio
        }
        dynamicConfig = dynamic
        if (refresh) refresh()
    }

    /** The effect's background is not drawn: the field shows its text on nothing. */
    fun hideBackgroundEffect() {
        background = null
        invalidate()
    }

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
