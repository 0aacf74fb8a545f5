/*
 * Draws a rounded rectangle with semicircular notches cut down its left and/or right edge, and an
 * optional border that follows the notches. Assigning an Attributes instance updates both paint
 * colors and rebuilds three Paths; onSizeChanged also rebuilds them, because the layout depends on
 * width and height. onDraw only fills the prepared paths, so the geometry costs nothing per frame.
 */
package com.dalveren.leego.virtualview.views.sawtooth

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.dalveren.leego.virtualview.views.utils.dpToPx
import kotlin.properties.Delegates

/**
 * Saw tooth 锯齿圆形View
 */
class SawToothView : View {

    companion object {
        private val DEFAULT_BACKGROUND_COLOR = Color.parseColor("#EE4D2D")
        /**
         * The alpha byte is 00, so by default the border is fully transparent.
         */
        private val DEFAULT_BORDER_COLOR = Color.parseColor("#00000000")

        private const val DEFAULT_BORDER_TOP_WIDTH = 0f

        private const val DEFAULT_BORDER_BOTTOM_WIDTH = 0f

        private const val DEFAULT_BORDER_RIGHT_WIDTH = 0f

        private const val DEFAULT_BORDER_LEFT_WIDTH = 0f

        private const val DEFAULT_TOP_LEFT_CORNER_RADIUS = 0f

        private const val DEFAULT_TOP_RIGHT_CORNER_RADIUS = 0f

        private const val DEFAULT_BOTTOM_RIGHT_CORNER_RADIUS = 0f

        private const val DEFAULT_BOTTOM_LEFT_CORNER_RADIUS = 0f

        /**
         * The sawtooth defaults are in dp and are turned into whole pixels when Attributes is
         * built.
         */
        private const val DEFAULT_SAWTOOTH_DIAMETER = 6f

        private const val DEFAULT_SAWTOOTH_SPACING = 4f

        private const val DEFAULT_SAWTOOTH_EDGE_SPACING = 4f

        private val DEFAULT_SAWTOOTH_SIDE = setOf(SawtoothSide.LEFT, SawtoothSide.RIGHT)
    }

    /**
     * The observer runs on every reassignment, even to the same instance, but not for this initial
     * value or when a field of the current instance is changed in place. This property must stay
     * declared above the paints, because their initializers read it.
     */
    private var attrs : Attributes by Delegates.observable(Attributes()) { _, _, newValue ->
        onAttributesChanged(newValue)
    }

    /**
     * The background covers the whole notched shape, including the area under the border.
     */
    private val bgPaint = Paint().apply {
        // background
        this.style = Paint.Style.FILL
        // xfermode
        this.xfermode = PorterDuffXfermode(PorterDuff.Mode.OVERLAY)
        this.isAntiAlias = true
        this.color = attrs.bgColor
    }

    private val borderPaint = Paint().apply {
        this.style = Paint.Style.FILL
        this.isAntiAlias = true
        this.color = attrs.borderColor
    }

    private val outerPath = Path()
    private val innerPath = Path()
    private val borderPath = Path()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {
        // Without this, onDraw would not be called for this View.
        setWillNotDraw(false)
        // draw on a software layer
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * This can run before layout, while width and height are 0. onSizeChanged later rebuilds the
     * paths at the real size.
     */
    private fun onAttributesChanged(value: Attributes) {
        bgPaint.color = value.bgColor
        borderPaint.color = value.borderColor
        recalculateSawtoothPath()
    }

    /**
     * All spacing values are Ints, so the counts and offsets below use integer division and
     * remainder.
     */
    private fun recalculateSawtoothPath() {
        val sawtoothDiameter = attrs.sawtoothDiameter
        val sawtoothRadius = attrs.sawtoothDiameter / 2f
        val sawtoothSpacing = attrs.sawtoothSpacing
        val sawtoothEdgeSpacing = attrs.sawtoothEdgeSpacing

        val verticalPadding = sawtoothEdgeSpacing * 2
        // diameter plus spacing must not be zero, or the integer division by cellSize throws.
        val cellSize = sawtoothDiameter + sawtoothSpacing

        // Calculate number of complete cells that fit vertically
        val availableHeight = height - verticalPadding + sawtoothSpacing
        // n notches need n diameters and n-1 gaps, so adding one spacing gives n = (H - 2e + s) /
        // (d + s). For example, with height 100, d 12, s 8 and e 8: 92 / 20 = 4 notches, with 12
        // left over. That gives startY 8 + 6 = 14 and centres at 20, 40, 60 and 80, leaving 14
        // above and below. A negative count, when the view is too short, makes repeat do nothing.
        val numSawteeth = availableHeight / cellSize

        // Calculate remaining space after complete cells
        val remainingSpace = (height - verticalPadding + sawtoothSpacing) % cellSize
        // Start position for first sawtooth
        val startY = sawtoothEdgeSpacing + (remainingSpace / 2)

        // These are four x/y radius pairs, going clockwise from top-left, and both rectangles use
        // them.
        val radii = floatArrayOf(
            attrs.topLeftCornerRadius.toFloat(), attrs.topLeftCornerRadius.toFloat(),   // top left
            attrs.topRightCornerRadius.toFloat(), attrs.topRightCornerRadius.toFloat(),  // top right
            attrs.bottomRightCornerRadius.toFloat(), attrs.bottomRightCornerRadius.toFloat(),    // bottom right
            attrs.bottomLeftCornerRadius.toFloat(), attrs.bottomLeftCornerRadius.toFloat()     // bottom left
        )

        // Reset all three paths, so an earlier layout never adds to the new one.
        outerPath.reset()
        innerPath.reset()
        borderPath.reset()

        val outerRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        outerPath.addRoundRect(outerRect, radii, Path.Direction.CW)

        // When no side has a border, innerPath and borderPath stay empty and nothing is drawn with
        // borderPaint.
        if (attrs.hasBorders()) {
            // include borders if needed
            val innerRect = RectF(
                attrs.borderLeftWidth.toFloat(),
                attrs.borderTopWidth.toFloat(),
                width.toFloat() - attrs.borderRightWidth,
                height.toFloat() - attrs.borderBottomWidth,
            )
            innerPath.addRoundRect(innerRect, radii, Path.Direction.CW)
        }

        val circlePath = Path() // temporary container for the circles
        val innerCirclePath = Path() // temporary container for the inner circles
        // The centres sit on x = 0 and x = width, so only half of each circle falls inside the
        // shape, which leaves a semicircular notch.
        repeat(numSawteeth) { i ->
            val centerY = startY + sawtoothRadius + (i * cellSize)

            // left side
            if(attrs.sawtoothSides.contains(SawtoothSide.LEFT)) {
                circlePath.reset()
                circlePath.addCircle(0f, centerY, sawtoothRadius, Path.Direction.CW)
                outerPath.op(circlePath, Path.Op.DIFFERENCE)
                if(attrs.hasBorders()) {
                    innerCirclePath.reset()
                    // The inner cut is wider by the left border width, so the border keeps roughly
                    // that thickness around the notch.
                    innerCirclePath.addCircle(0f, centerY, sawtoothRadius + attrs.borderLeftWidth, Path.Direction.CW)
                    innerPath.op(innerCirclePath, Path.Op.DIFFERENCE)
                }
            }

            // right side
            if(attrs.sawtoothSides.contains(SawtoothSide.RIGHT)) {
                val centerX = width.toFloat()
                circlePath.reset()
                circlePath.addCircle(centerX, centerY, sawtoothRadius, Path.Direction.CW)
                outerPath.op(circlePath, Path.Op.DIFFERENCE)
                if (attrs.hasBorders()) {
                    innerCirclePath.reset()
                    // The right notches widen by the right border width instead.
                    innerCirclePath.addCircle(centerX, centerY, sawtoothRadius + attrs.borderRightWidth, Path.Direction.CW)
                    innerPath.op(innerCirclePath, Path.Op.DIFFERENCE)
                }
            }
        }

        // The border is the outer shape minus the inner one, a band whose width comes from each
        // side's border width.
        if(attrs.hasBorders())
            borderPath.apply {
                set(outerPath)
                op(innerPath, Path.Op.DIFFERENCE)
            }

        // redraw
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(outerPath, bgPaint)
        // The border is drawn after the background so that it sits on top. When borderPath is
        // empty, this call draws nothing.
        canvas.drawPath(borderPath, borderPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        recalculateSawtoothPath()
    }

    /**
     * Sets the attributes of the SawToothView.
     *
     * @param attributes The attributes to be set.
     */
    fun setAttributes(attributes: Attributes) {
        attrs = attributes
    }

    /**
     * Every size is in pixels. Changing a var here after it has been passed to setAttributes does
     * not rebuild the view. Only a new call to setAttributes does.
     */
    data class Attributes(
        // background
        var bgColor : Int = DEFAULT_BACKGROUND_COLOR,
        // border
        var borderColor : Int = DEFAULT_BORDER_COLOR,
        var borderTopWidth : Int = dpToPx(DEFAULT_BORDER_TOP_WIDTH).toInt(),
        var borderBottomWidth : Int = dpToPx(DEFAULT_BORDER_BOTTOM_WIDTH).toInt(),
        var borderRightWidth : Int = dpToPx(DEFAULT_BORDER_RIGHT_WIDTH).toInt(),
        var borderLeftWidth : Int = dpToPx(DEFAULT_BORDER_LEFT_WIDTH).toInt(),
        // radius
        var topLeftCornerRadius : Int = dpToPx(DEFAULT_TOP_LEFT_CORNER_RADIUS).toInt(),
        var topRightCornerRadius : Int = dpToPx(DEFAULT_TOP_RIGHT_CORNER_RADIUS).toInt(),
        var bottomRightCornerRadius : Int = dpToPx(DEFAULT_BOTTOM_RIGHT_CORNER_RADIUS).toInt(),
        var bottomLeftCornerRadius : Int = dpToPx(DEFAULT_BOTTOM_LEFT_CORNER_RADIUS).toInt(),
        // sawtooth
        var sawtoothDiameter : Int = dpToPx(DEFAULT_SAWTOOTH_DIAMETER).toInt(),
        var sawtoothSpacing : Int = dpToPx(DEFAULT_SAWTOOTH_SPACING).toInt(),
        var sawtoothEdgeSpacing : Int = dpToPx(DEFAULT_SAWTOOTH_EDGE_SPACING).toInt(),
        var sawtoothSides: Set<SawtoothSide> = DEFAULT_SAWTOOTH_SIDE
    ) {
        /**
         * The border is present if any side has a positive width. Zero or negative widths count as
         * no border.
         */
        fun hasBorders(): Boolean = borderTopWidth > 0
                || borderBottomWidth > 0
                || borderRightWidth > 0
                || borderLeftWidth > 0
    }

    enum class SawtoothSide(val n: String) {
        LEFT("left"), RIGHT("right")
    }
}
