/*
 * An image view that keeps a set width-to-height ratio and paints extra layers over its image: a
 * drawable aligned to the bottom, then either a video icon or a rounded text label in the
 * bottom-right corner, then a centred rounded ribbon or a full-width bottom bar, chosen by the
 * mask mode. Callers change state through the setters, which invalidate or request layout.
 * onMeasure derives the size from aspectRatio, onLayout sizes the overlay drawable, and onDraw
 * reads all the state to paint. Every size and paint comes from one Dimens instance shared by all
 * views, whose values are resolved lazily from the application's resources. Each method and getter
 * first makes a ShPerf call with perfEntry, and when that call reports positive, the regular body,
 * or the single step it guards, is skipped.
 */
package com.dalveren.app.opa.presentation.ui.itemcard.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import com.appsflyer.internal.interfaces.IAFz3z
import com.google.android.material.imageview.ShapeableImageView
import com.dalveren.sdk.util.Styleables
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.opa.domain.enums.OverlayMode
import com.dalveren.app.opa.domain.model.MaskModel
import com.dalveren.app.opa.presentation.preload.PreloadAssets
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import kotlin.math.max
import kotlin.math.min

/**
 * Extends ShapeableImageView, so the base image keeps that class's shape handling. Everything this
 * class adds is painted after super.onDraw, on top of the image.
 */
class CoverImageView : ShapeableImageView {

    /**
     * Painted aligned to the bottom in onDraw. Its bounds are assigned only in onLayout, so
     * assigning this field directly, without setOverlayImage, leaves the drawable's existing
     * bounds in place until the next layout pass.
     */
    @JvmField
    var overlayImage: Drawable? = null
    /**
     * Requested overlay width in pixels, read only in onLayout. The overlay is sized to it,
     * clamped to the view, only when both this and overlayHeight exceed layoutThreshold. Writing
     * the field triggers nothing, so a new value applies at the next layout.
     */
    @JvmField
    var overlayWidth: Int = 0
    @JvmField
    var overlayHeight: Int = 0
    /**
     * Chooses what overlayText feeds. SOLD_OUT and UNLISTED draw the centred ribbon, PREVIEW draws
     * the bottom bar, and any other value, including the default NONE, draws no text overlay.
     */
    @JvmField
    var mask: OverlayMode = OverlayMode.NONE
    /**
     * Width divided by height, used by onMeasure. A value of 1 gives a square, and a value at or
     * below 0 leaves measuring entirely to the parent class.
     */
    @JvmField
    var aspectRatio: Float = 1.0f

    /**
     * onDraw tests this before adsText, so while it is true the ads label is not drawn even if
     * text is set.
     */
    @JvmField
    var showVideo: Boolean = false
    /**
     * Text for the bottom-right label. Null or empty draws no label.
     */
    @JvmField
    var adsText: String? = null
    /**
     * Shared by the ribbon and the preview bar. When it is null or empty, neither is drawn,
     * whatever the mask.
     */
    @JvmField
    var overlayText: String? = null

    /**
     * Delegates with defStyleAttr 0. No single-argument constructor is declared, so code creating
     * the view must pass an AttributeSet, which may be null.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Reads index 0 of the styleable array as the ratio and falls back to the field's initial
        // 1.0 when the attribute is absent. The TypedArray is recycled at once, so it must not be
        // read after this block.
        context.obtainStyledAttributes(attrs, Styleables.coverImageView, defStyleAttr, 0).apply {
            aspectRatio = getFloat(0, aspectRatio)
            recycle()
        }
    }

    /**
     * Paints in a fixed order: base image, overlay drawable, video icon or ads label, ribbon,
     * preview bar, so later layers cover earlier ones where they overlap. Each layer has its own
     * ShPerf check, and a positive check replaces only that layer. The exception is the first
     * check, which returns before anything is drawn, including the base image.
     */
    override fun onDraw(canvas: Canvas) {
        if (ShPerfC.checkNotNull(perfEntry) &&
            ShPerfC.on(arrayOf<Any?>(canvas), this, perfEntry, false, 32, arrayOf<Class<*>>(Canvas::class.java), Void.TYPE)
        ) {
            ShPerfC.perf(arrayOf<Any?>(canvas), this, perfEntry, false, 32, arrayOf<Class<*>>(Canvas::class.java), Void.TYPE)
            return
        }
        // Draws the image itself first, so every overlay below lands on top of it.
        super.onDraw(canvas)
        if (!ShPerfA.perf(arrayOf<Any?>(canvas), this, perfEntry, false, 27, arrayOf<Class<*>>(Canvas::class.java), Void.TYPE).on) {
            // overlay image is aligned to the bottom of the view
            overlayImage?.let {
                // Moves the drawable down so its bottom edge meets the view's bottom. With a view
                // 400 high and bounds 300 high, offsetY is 100. When onLayout used an intrinsic
                // height larger than the view, offsetY is negative and the drawable is moved up
                // instead, so its top falls outside the view.
                val offsetY = (height - it.bounds.height()).toFloat()
                // Exactly zero, as when onLayout clamped the bounds to the full view height, skips
                // the save, translate and restore work.
                if (offsetY == 0f) {
                    it.draw(canvas)
                } else {
                    // Restoring to the saved count undoes the translation, so the later layers
                    // draw in plain view coordinates.
                    val save = canvas.save()
                    canvas.translate(0f, offsetY)
                    it.draw(canvas)
                    canvas.restoreToCount(save)
                }
            }
        }
        // The video icon and the ads label form one else-if chain. At most one of them is drawn
        // per frame, and showVideo wins.
        if (ShPerfC.checkNotNull(perfEntry) &&
            ShPerfC.on(arrayOf<Any?>(canvas), this, perfEntry, false, 26, arrayOf<Class<*>>(Canvas::class.java), Void.TYPE)
        ) {
            ShPerfC.perf(arrayOf<Any?>(canvas), this, perfEntry, false, 26, arrayOf<Class<*>>(Canvas::class.java), Void.TYPE)
        } else if (showVideo) {
            // draw video icon
            if (!ShPerfA.perf(arrayOf<Any?>(canvas), this, perfEntry, false, 30, arrayOf<Class<*>>(Canvas::class.java), Void.TYPE).on) {
                // videoIcon is a companion value loaded once, and when it is null no icon is
                // drawn. Because the same drawable serves every view, its bounds are set right
                // before each draw: an iconSize square placed edgeOffset from the right edge and
                // iconMargin from the bottom.
                videoIcon?.let { icon ->
                    icon.setBounds(
                        width - dimens.iconSize - dimens.edgeOffset,
                        height - dimens.iconSize - dimens.iconMargin,
                        width - dimens.edgeOffset,
                        height - dimens.iconMargin
                    )
                    icon.draw(canvas)
                }
            }
        } else if (!adsText.isNullOrEmpty()) {
            // draw ads text
            val adsEntry = perfEntry
            // This check reads the first element of ShPerfB's result. A null entry skips the call
            // and goes straight to drawing the label.
            if (adsEntry == null ||
                !(ShPerfB.perf(arrayOf<Any?>(canvas), this, adsEntry, false, 25, arrayOf<Class<*>>(Canvas::class.java), Void.TYPE)[0] as Boolean)
            ) {
                adsText?.let {
                    val textWidth = dimens.textPaint.measureText(it)
                    // With a 300-wide view, text 40 wide, horizontalMargin 7 and innerPadding 2,
                    // left is 300-40-7-2 = 251 and right is 300-7+2 = 295. The text then runs from
                    // 253 to 293, leaving 2 of padding on each side.
                    val left = width - textWidth - dimens.horizontalMargin - dimens.innerPadding
                    // The box is textSize plus twice innerPadding high, and its bottom lies
                    // verticalMargin minus innerPadding above the view's bottom edge.
                    val top = height - dimens.textPaint.textSize - dimens.verticalMargin - dimens.innerPadding
                    val right = width.toFloat() - dimens.horizontalMargin + dimens.innerPadding
                    val bottom = height.toFloat() - dimens.verticalMargin + dimens.innerPadding
                    // textRect is one RectF shared by all views. It is overwritten here before
                    // each use, so no value carries over between draws.
                    dimens.textRect.set(left, top, right, bottom)
                    canvas.drawRoundRect(dimens.textRect, dimens.cornerRadius, dimens.cornerRadius, dimens.textBackgroundPaint)
                    // The baseline sits textSize below the box's top, and the text starts
                    // innerPadding in from the box's left edge.
                    canvas.drawText(it, left + dimens.innerPadding, top + dimens.textPaint.textSize, dimens.textPaint)
                }
            }
        }

        if (ShPerfC.checkNotNull(perfEntry) &&
            ShPerfC.on(arrayOf<Any?>(canvas), this, perfEntry, false, 29, arrayOf<Class<*>>(Canvas::class.java), Void.TYPE)
        ) {
            ShPerfC.perf(arrayOf<Any?>(canvas), this, perfEntry, false, 29, arrayOf<Class<*>>(Canvas::class.java), Void.TYPE)
        } else if (!overlayText.isNullOrEmpty()) {
            // Only these two modes draw the ribbon. PREVIEW is handled by the separate bar step
            // below.
            if (mask == OverlayMode.SOLD_OUT || mask == OverlayMode.UNLISTED) {
                val fontMetric = dimens.textPaint.fontMetrics
                val textWidth = dimens.textPaint.measureText(overlayText)
                val width = width
                val height = height
                // These dimensions are pixel values resolved from resources. The worked numbers
                // below assume ribbonHeight 60 and a horizontal padding of 8.
                val horizontalPadding = dimens.ribbonPaddingHorizontal
                val ribbonHeight = dimens.ribbonHeight
                // the ribbon is never narrower than it is high
                val ribbonWidth = max(ribbonHeight, (horizontalPadding * 2 + textWidth).toInt())
                // The ribbon is centred on the whole view, not on its content area.
                val centerX = width / 2f
                val centerY = height / 2f
                val halfWidth = ribbonWidth / 2f
                // Using half the height as the corner radius makes the ribbon a pill, or a circle
                // when its width was raised to ribbonHeight. With text 30 wide, 8+8+30 = 46 is
                // raised to 60. With text 80 wide, it stays 96.
                val radius = ribbonHeight / 2f
                // The text is centred on its own width, separately from the ribbon. With a view
                // 300 wide and text 80 wide, the text runs from 110 to 190, and the 96-wide ribbon
                // spans 102 to 198.
                val left = centerX - textWidth / 2f
                // rectBuffer is shared by every view and reused by the preview bar, so it is
                // always set just before it is drawn.
                dimens.rectBuffer.set(centerX - halfWidth, centerY - radius, halfWidth + centerX, centerY + radius)
                canvas.drawRoundRect(dimens.rectBuffer, radius, radius, dimens.ribbonPaint)
                // Ascent is negative and descent positive, so subtracting their average centres
                // the glyphs on centerY. Ascent -11 and descent 3 put the baseline 4 below
                // centerY.
                val baseLine = centerY - (fontMetric.descent + fontMetric.ascent) / 2
                overlayText?.let {
                    canvas.drawText(it, left, baseLine, dimens.textPaint)
                }
            }
        }

        // This step is checked on its own, apart from the ribbon. Since mask holds only one value,
        // at most one of the ribbon and the bar is drawn.
        val previewEntry = perfEntry
        if (previewEntry == null ||
            !(ShPerfB.perf(arrayOf<Any?>(canvas), this, previewEntry, false, 28, arrayOf<Class<*>>(Canvas::class.java), Void.TYPE)[0] as Boolean)
        ) {
            if (!overlayText.isNullOrEmpty() && mask == OverlayMode.PREVIEW) {
                // draw bottom sign
                val fontMetric = dimens.textPaint.fontMetrics
                val textBarHeight = dimens.previewBarHeight
                // The midpoint of the bar. With a view 400 high and a 32 bar, the bar covers 368
                // to 400 and centerY is 384.
                val centerY = height - textBarHeight + textBarHeight / 2f
                val top = height - textBarHeight.toFloat()
                val bottom = height.toFloat()
                val centerX = width / 2f
                val textWidth = dimens.textPaint.measureText(overlayText)
                val left = centerX - textWidth / 2f
                // The bar spans the view's full width and is drawn as a plain rectangle with
                // square corners.
                dimens.rectBuffer.set(0f, top, width.toFloat(), bottom)
                canvas.drawRect(dimens.rectBuffer, dimens.previewBarPaint)
                // Centres the text vertically in the bar, the same way as the ribbon baseline.
                val baseLine = centerY - (fontMetric.descent + fontMetric.ascent) / 2
                overlayText?.let { canvas.drawText(it, left, baseLine, dimens.textPaint) }
            }
        }
    }

    /**
     * A positive ShPerf check returns before super.onLayout, so it skips the parent's layout work
     * as well as the overlay bounds.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (ShPerfA.perf(
                arrayOf<Any?>((if (changed) 1 else 0).toByte(), left, top, right, bottom), this, perfEntry, false, 33,
                arrayOf<Class<*>>(Boolean::class.java, Int::class.java, Int::class.java, Int::class.java, Int::class.java),
                Void.TYPE
            ).on
        ) {
            return
        }
        // Overlay bounds are assigned only here. setOverlayImage calls requestLayout, so a new
        // drawable gets its bounds in the next layout pass.
        super.onLayout(changed, left, top, right, bottom)
        val layoutEntry = perfEntry
        if (layoutEntry == null ||
            !(ShPerfB.perf(arrayOf<Any?>(), this, layoutEntry, false, 31, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean)
        ) {
            overlayImage?.apply {
                // Clamping keeps the bounds inside the view. An overlay requested at 600 by 800 in
                // a 300 by 400 view gets bounds of 300 by 400.
                val boundHeight = min(this@CoverImageView.overlayHeight, this@CoverImageView.height)
                val boundWidth = min(this@CoverImageView.overlayWidth, this@CoverImageView.width)
                // The raw requested sides, not the clamped ones, are compared, and both must
                // exceed the threshold. If the threshold resolves to 176, a request of 600 by 100
                // fails and falls back to the intrinsic size.
                if (this@CoverImageView.overlayHeight > dimens.layoutThreshold &&
                    this@CoverImageView.overlayWidth > dimens.layoutThreshold
                ) {
                    setBounds(0, 0, boundWidth, boundHeight)
                } else {
                    // The intrinsic size is used as it is, without clamping. A drawable with no
                    // intrinsic size reports -1, which gives empty bounds.
                    setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                }
            }
        }
    }

    /**
     * Lets the parent measure first, then corrects one side so that width divided by height
     * matches aspectRatio.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (perfEntry != null) {
            if (ShPerfB.perf(
                    arrayOf<Any?>(widthMeasureSpec, heightMeasureSpec), this, perfEntry, false, 34,
                    arrayOf<Class<*>>(Int::class.java, Int::class.java), Void.TYPE
                )[0] as Boolean
            ) {
                return
            }
        }
        if (aspectRatio <= 0) {
            // Aspect ratio not set
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        if (aspectRatio == 1f) {
            // Passing the width spec for both sides makes the parent measure a square, which
            // already has ratio 1, so no correction is needed.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec)
            return
        }
        // Do 1st pass
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        val width = measuredWidth
        val height = measuredHeight
        if (width > 0 && height > 0) {
            // 2nd pass
            val h = (width / aspectRatio).toInt()
            if (h != height) {
                setMeasuredDimension(width, h)
            } else {
                // Reached only when the truncated height already matches. The width is then
                // rederived from the height and replaced only if truncation makes it differ.
                val w = (height * aspectRatio).toInt()
                if (w != width) {
                    setMeasuredDimension(w, height)
                }
            }
        } else if (width > 0) {
            // When one measured side is 0, it is derived from the other. When both are 0, the
            // parent's result stands.
            setMeasuredDimension(width, (width / aspectRatio).toInt())
        } else if (height > 0) {
            setMeasuredDimension((height * aspectRatio).toInt(), height)
        }
    }

    /**
     * Only invalidates, because onDraw places the label from the current size and no new
     * measurement is needed.
     */
    fun setAdsText(text: String) {
        if (ShPerfC.checkNotNull(perfEntry) &&
            ShPerfC.on(arrayOf<Any?>(text), this, perfEntry, false, 35, arrayOf<Class<*>>(String::class.java), Void.TYPE)
        ) {
            ShPerfC.perf(arrayOf<Any?>(text), this, perfEntry, false, 35, arrayOf<Class<*>>(String::class.java), Void.TYPE)
            return
        }
        this.adsText = text
        invalidate()
    }

    /**
     * Requests layout only when the value actually changes, because the ratio takes effect in
     * onMeasure.
     */
    fun setAspectRatio(ratio: Float) {
        if (ShPerfA.perf(arrayOf<Any?>(ratio), this, perfEntry, false, 36, arrayOf<Class<*>>(Float::class.java), Void.TYPE).on) {
            return
        }
        if (ratio != aspectRatio) {
            this.aspectRatio = ratio
            requestLayout()
        }
    }

    /**
     * Sets both the mode and the text before invalidating, so the next draw sees the new pair
     * together.
     */
    fun setMask(model: MaskModel) {
        val maskEntry = perfEntry
        if (maskEntry != null &&
            (ShPerfB.perf(arrayOf<Any?>(model), this, maskEntry, false, 37, arrayOf<Class<*>>(MaskModel::class.java), Void.TYPE)[0] as Boolean)
        ) {
            return
        }
        this.mask = model.type
        this.overlayText = model.text
        invalidate()
    }

    /**
     * Both calls are needed: requestLayout so that onLayout assigns the new drawable's bounds, and
     * invalidate so that it gets painted.
     */
    fun setOverlayImage(drawable: Drawable) {
        if (ShPerfC.checkNotNull(perfEntry) &&
            ShPerfC.on(arrayOf<Any?>(drawable), this, perfEntry, false, 38, arrayOf<Class<*>>(Drawable::class.java), Void.TYPE)
        ) {
            ShPerfC.perf(arrayOf<Any?>(drawable), this, perfEntry, false, 38, arrayOf<Class<*>>(Drawable::class.java), Void.TYPE)
            return
        }
        this.overlayImage = drawable
        requestLayout()
        invalidate()
    }

    /**
     * Toggling this switches between the video icon and the ads label on the next draw, because
     * onDraw gives the icon priority.
     */
    fun setShowVideo(show: Boolean) {
        if (perfEntry != null &&
            (ShPerfB.perf(
                arrayOf<Any?>((if (show) 1 else 0).toByte()), this, perfEntry, false, 40,
                arrayOf<Class<*>>(Boolean::class.java), Void.TYPE
            )[0] as Boolean)
        ) {
            return
        }
        this.showVideo = show
        invalidate()
    }

    /**
     * Each supplier class below initialises one Dimens lazy through a single shared instance. When
     * its ShPerfA result is on, that result replaces the resource lookup.
     */
    private class Dp2Supplier : () -> Int {
        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
            val instance = Dp2Supplier()
        }

        override fun invoke(): Int {
            val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 3, arrayOf<Class<*>>(), Int::class.javaObjectType)
            if (model.on) {
                return model.result as Int
            }
            // getDimensionPixelOffset truncates to whole pixels. For example, 2dp at density 2.625
            // is 5.25, which gives 5.
            return ShopeeApplication.get().resources.getDimensionPixelOffset(com.dalveren.br.R.dimen.dp2)
        }
    }

    private class Dp7Supplier : () -> Int {
        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
            val instance = Dp7Supplier()
        }

        override fun invoke(): Int {
            val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 3, arrayOf<Class<*>>(), Int::class.javaObjectType)
            if (model.on) {
                return model.result as Int
            }
            return ShopeeApplication.get().resources.getDimensionPixelOffset(com.dalveren.br.R.dimen.dp7)
        }
    }

    private class Dp20Supplier : () -> Int {
        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
            val instance = Dp20Supplier()
        }

        override fun invoke(): Int {
            val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 3, arrayOf<Class<*>>(), Int::class.javaObjectType)
            if (model.on) {
                return model.result as Int
            }
            return ShopeeApplication.get().resources.getDimensionPixelOffset(com.dalveren.br.R.dimen.dp20)
        }
    }

    private class Dp176Supplier : () -> Int {
        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
            val instance = Dp176Supplier()
        }

        override fun invoke(): Int {
            val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 3, arrayOf<Class<*>>(), Int::class.javaObjectType)
            if (model.on) {
                return model.result as Int
            }
            return ShopeeApplication.get().resources.getDimensionPixelOffset(com.dalveren.br.R.dimen.dp176)
        }
    }

    private class Dp8Supplier : () -> Int {
        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
            val instance = Dp8Supplier()
        }

        override fun invoke(): Int {
            val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 3, arrayOf<Class<*>>(), Int::class.javaObjectType)
            if (model.on) {
                return model.result as Int
            }
            return ShopeeApplication.get().resources.getDimensionPixelOffset(com.dalveren.br.R.dimen.dp8)
        }
    }

    private class Dp8PaddingSupplier : () -> Int {
        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
            val instance = Dp8PaddingSupplier()
        }

        override fun invoke(): Int {
            val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 3, arrayOf<Class<*>>(), Int::class.javaObjectType)
            if (model.on) {
                return model.result as Int
            }
            // Reads the same dimension as Dp8Supplier. The two suppliers feed different Dimens
            // properties, edgeOffset and ribbonPaddingHorizontal.
            return ShopeeApplication.get().resources.getDimensionPixelOffset(com.dalveren.br.R.dimen.dp8)
        }
    }

    private class Dp5Supplier : () -> Int {
        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
            val instance = Dp5Supplier()
        }

        override fun invoke(): Int {
            val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 3, arrayOf<Class<*>>(), Int::class.javaObjectType)
            if (model.on) {
                return model.result as Int
            }
            return ShopeeApplication.get().resources.getDimensionPixelOffset(com.dalveren.br.R.dimen.dp5)
        }
    }

    private class Dp4Supplier : () -> Int {
        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
            val instance = Dp4Supplier()
        }

        override fun invoke(): Int {
            val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 3, arrayOf<Class<*>>(), Int::class.javaObjectType)
            if (model.on) {
                return model.result as Int
            }
            return ShopeeApplication.get().resources.getDimensionPixelOffset(com.dalveren.br.R.dimen.dp4)
        }
    }

    private class Dp32Supplier : () -> Int {
        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
            val instance = Dp32Supplier()
        }

        override fun invoke(): Int {
            val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 3, arrayOf<Class<*>>(), Int::class.javaObjectType)
            if (model.on) {
                return model.result as Int
            }
            return ShopeeApplication.get().resources.getDimensionPixelOffset(com.dalveren.br.R.dimen.dp32)
        }
    }

    private class Dp2FloatSupplier : () -> Float {
        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
            val instance = Dp2FloatSupplier()
        }

        override fun invoke(): Float {
            val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 3, arrayOf<Class<*>>(), Float::class.javaObjectType)
            if (model.on) {
                return model.result as Float
            }
            // getDimension keeps the fraction. At density 2.625 the corner radius is 5.25, while
            // innerPadding, read from the same resource, is 5.
            return ShopeeApplication.get().resources.getDimension(com.dalveren.br.R.dimen.dp2)
        }
    }

    private class TextPaintSupplier : () -> TextPaint {
        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
            val instance = TextPaintSupplier()
        }

        override fun invoke(): TextPaint {
            val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 3, arrayOf<Class<*>>(), TextPaint::class.java)
            if (model.on) {
                return model.result as TextPaint
            }
            // This one anti-aliased white TextPaint serves the ads label, the ribbon and the
            // preview bar, so all three share its text size.
            return TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = ShopeeApplication.get().resources.getDimension(com.dalveren.br.R.dimen.font_size_12)
                color = Color.WHITE
            }
        }
    }

    private class PrimaryPaintSupplier : () -> Paint {
        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
            val instance = PrimaryPaintSupplier()
        }

        override fun invoke(): Paint {
            val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 3, arrayOf<Class<*>>(), Paint::class.java)
            if (model.on) {
                return model.result as Paint
            }
            // Filled, anti-aliased paint for the preview bar.
            return Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor("#EE4D2D")
                style = Paint.Style.FILL
            }
        }
    }

    private class Black65PaintSupplier : () -> Paint {
        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
            val instance = Black65PaintSupplier()
        }

        override fun invoke(): Paint {
            val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 3, arrayOf<Class<*>>(), Paint::class.java)
            if (model.on) {
                return model.result as Paint
            }
            // Filled, anti-aliased paint for the ribbon, with its colour taken from a resource.
            return Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = ShopeeApplication.get().resources.getColor(com.dalveren.br.R.color.black65)
                style = Paint.Style.FILL
            }
        }
    }

    private class BlackPaintSupplier : () -> Paint {
        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
            val instance = BlackPaintSupplier()
        }

        override fun invoke(): Paint {
            val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 3, arrayOf<Class<*>>(), Paint::class.java)
            if (model.on) {
                return model.result as Paint
            }
            // Background paint for the ads label box. It is built without ANTI_ALIAS_FLAG.
            return Paint().apply {
                color = ShopeeApplication.get().resources.getColor(com.dalveren.br.R.color.black26)
            }
        }
    }

    private class Dp60Supplier : () -> Int {
        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
            val instance = Dp60Supplier()
        }

        override fun invoke(): Int {
            val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 3, arrayOf<Class<*>>(), Int::class.javaObjectType)
            if (model.on) {
                return model.result as Int
            }
            return ShopeeApplication.get().resources.getDimensionPixelOffset(com.dalveren.br.R.dimen.dp60)
        }
    }

    private class ZeroRectFSupplier : () -> RectF {
        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
            val instance = ZeroRectFSupplier()
        }

        override fun invoke(): RectF {
            val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 3, arrayOf<Class<*>>(), RectF::class.java)
            if (model.on) {
                return model.result as RectF
            }
            // Starts empty and is reset in onDraw before every use.
            return RectF(0f, 0f, 0f, 0f)
        }
    }

    private class EmptyRectFSupplier : () -> RectF {
        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
            val instance = EmptyRectFSupplier()
        }

        override fun invoke(): RectF {
            val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 3, arrayOf<Class<*>>(), RectF::class.java)
            if (model.on) {
                return model.result as RectF
            }
            return RectF(0f, 0f, 0f, 0f)
        }
    }

    /**
     * Holds every size and paint that onDraw and onLayout need. Each property pairs a lazy with a
     * getter, and the getter returns the ShPerf result when it is positive, otherwise the lazy
     * value. That value is read from resources on first access and kept for as long as this shared
     * instance lives.
     */
    private class Dimens {
        /**
         * lazy with only an initializer uses the synchronized mode, so each resource is read at
         * most once even under concurrent first access.
         */
        private val iconSizeLazy = lazy(Dp20Supplier.instance)
        val iconSize: Int
            get() {
                if (ShPerfC.checkNotNull(perfEntry) &&
                    ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 35, arrayOf<Class<*>>(), Int::class.java)
                ) {
                    return ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 35, arrayOf<Class<*>>(), Int::class.java) as Int
                }
                return iconSizeLazy.value
            }
        private val edgeOffsetLazy = lazy(Dp8PaddingSupplier.instance)
        val edgeOffset: Int
            get() {
                val entry = perfEntry
                if (entry != null) {
                    val result = ShPerfB.perf(arrayOf<Any?>(), this, entry, false, 34, arrayOf<Class<*>>(), Int::class.java)
                    if (result[0] as Boolean) {
                        return result[1] as Int
                    }
                }
                return edgeOffsetLazy.value
            }
        private val iconMarginLazy = lazy(Dp5Supplier.instance)
        val iconMargin: Int
            get() {
                // Unlike the getters that test perfEntry first, this one always calls ShPerfA and
                // falls back when the result's on flag is false.
                val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 33, arrayOf<Class<*>>(), Int::class.java)
                return if (model.on) model.result as Int else iconMarginLazy.value
            }
        private val ribbonPaddingHorizontalLazy = lazy(Dp8Supplier.instance)
        val ribbonPaddingHorizontal: Int
            get() {
                val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 30, arrayOf<Class<*>>(), Int::class.java)
                return if (model.on) model.result as Int else ribbonPaddingHorizontalLazy.value
            }
        private val ribbonHeightLazy = lazy(Dp60Supplier.instance)
        val ribbonHeight: Int
            get() {
                val entry = perfEntry
                if (entry != null) {
                    val result = ShPerfB.perf(arrayOf<Any?>(), this, entry, false, 28, arrayOf<Class<*>>(), Int::class.java)
                    if (result[0] as Boolean) {
                        return result[1] as Int
                    }
                }
                return ribbonHeightLazy.value
            }
        private val rectBufferLazy = lazy(ZeroRectFSupplier.instance)
        val rectBuffer: RectF
            get() {
                if (ShPerfC.checkNotNull(perfEntry) &&
                    ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 29, arrayOf<Class<*>>(), RectF::class.java)
                ) {
                    return ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 29, arrayOf<Class<*>>(), RectF::class.java) as RectF
                }
                return rectBufferLazy.value
            }
        private val previewBarHeightLazy = lazy(Dp32Supplier.instance)
        val previewBarHeight: Int
            get() {
                if (ShPerfC.checkNotNull(perfEntry) &&
                    ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 26, arrayOf<Class<*>>(), Int::class.java)
                ) {
                    return ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 26, arrayOf<Class<*>>(), Int::class.java) as Int
                }
                return previewBarHeightLazy.value
            }
        private val previewBarPaintLazy = lazy(PrimaryPaintSupplier.instance)
        val previewBarPaint: Paint
            get() {
                val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 27, arrayOf<Class<*>>(), Paint::class.java)
                return if (model.on) model.result as Paint else previewBarPaintLazy.value
            }
        private val textPaintLazy = lazy(TextPaintSupplier.instance)
        val textPaint: TextPaint
            get() {
                if (ShPerfC.checkNotNull(perfEntry) &&
                    ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 32, arrayOf<Class<*>>(), TextPaint::class.java)
                ) {
                    return ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 32, arrayOf<Class<*>>(), TextPaint::class.java) as TextPaint
                }
                return textPaintLazy.value
            }
        private val ribbonPaintLazy = lazy(Black65PaintSupplier.instance)
        val ribbonPaint: Paint
            get() {
                val entry = perfEntry
                if (entry != null) {
                    val result = ShPerfB.perf(arrayOf<Any?>(), this, entry, false, 31, arrayOf<Class<*>>(), Paint::class.java)
                    if (result[0] as Boolean) {
                        return result[1] as Paint
                    }
                }
                return ribbonPaintLazy.value
            }
        private val textBackgroundPaintLazy = lazy(BlackPaintSupplier.instance)
        val textBackgroundPaint: Paint
            get() {
                val entry = perfEntry
                if (entry != null) {
                    val result = ShPerfB.perf(arrayOf<Any?>(), this, entry, false, 19, arrayOf<Class<*>>(), Paint::class.java)
                    if (result[0] as Boolean) {
                        return result[1] as Paint
                    }
                }
                return textBackgroundPaintLazy.value
            }
        private val textRectLazy = lazy(EmptyRectFSupplier.instance)
        val textRect: RectF
            get() {
                if (ShPerfC.checkNotNull(perfEntry) &&
                    ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 20, arrayOf<Class<*>>(), RectF::class.java)
                ) {
                    return ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 20, arrayOf<Class<*>>(), RectF::class.java) as RectF
                }
                return textRectLazy.value
            }
        private val cornerRadiusLazy = lazy(Dp2FloatSupplier.instance)
        val cornerRadius: Float
            get() {
                val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 21, arrayOf<Class<*>>(), Float::class.java)
                return if (model.on) model.result as Float else cornerRadiusLazy.value
            }
        private val innerPaddingLazy = lazy(Dp2Supplier.instance)
        val innerPadding: Int
            get() {
                val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 24, arrayOf<Class<*>>(), Int::class.java)
                return if (model.on) model.result as Int else innerPaddingLazy.value
            }
        private val horizontalMarginLazy = lazy(Dp7Supplier.instance)
        val horizontalMargin: Int
            get() {
                if (ShPerfC.checkNotNull(perfEntry) &&
                    ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 23, arrayOf<Class<*>>(), Int::class.java)
                ) {
                    return ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 23, arrayOf<Class<*>>(), Int::class.java) as Int
                }
                return horizontalMarginLazy.value
            }
        private val verticalMarginLazy = lazy(Dp4Supplier.instance)
        val verticalMargin: Int
            get() {
                val entry = perfEntry
                if (entry != null) {
                    val result = ShPerfB.perf(arrayOf<Any?>(), this, entry, false, 22, arrayOf<Class<*>>(), Int::class.java)
                    if (result[0] as Boolean) {
                        return result[1] as Int
                    }
                }
                return verticalMarginLazy.value
            }
        /**
         * Pixel value of the dp176 dimension. onLayout compares overlayWidth and overlayHeight
         * against it.
         */
        private val layoutThresholdLazy = lazy(Dp176Supplier.instance)
        val layoutThreshold: Int
            get() {
                val entry = perfEntry
                if (entry != null) {
                    val result = ShPerfB.perf(arrayOf<Any?>(), this, entry, false, 25, arrayOf<Class<*>>(), Int::class.java)
                    if (result[0] as Boolean) {
                        return result[1] as Int
                    }
                }
                return layoutThresholdLazy.value
            }

        /**
         * This is a separate field from CoverImageView.perfEntry. Inside Dimens, the getters'
         * unqualified perfEntry resolves to this one.
         */
        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
        }
    }

    /**
     * The perfEntry here is what every CoverImageView method passes to ShPerf. Living in the
     * companion, it is one value for all views.
     */
    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null

        /**
         * One Dimens for all views, created when the companion initialises. Its values are still
         * resolved lazily, on the first draw or layout that reads them.
         */
        private val dimens = Dimens()

        /**
         * Fetched once, when the companion initialises. A null result stays null, and every view
         * then skips the icon. Because all views share this drawable, onDraw resets its bounds
         * each time.
         */
        private val videoIcon: Drawable? = PreloadAssets.instance.get()
    }
}
