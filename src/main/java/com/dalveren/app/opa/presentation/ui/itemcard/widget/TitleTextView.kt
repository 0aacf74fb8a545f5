/*
 * Shows a title with an optional icon drawn in the leading margin of its first line, and in
 * single-line mode ellipsizes the text to leave room for that icon. The companion bind sets
 * single-line mode and height, records the icon URL, and then either uses a cached drawable or, on
 * API 23 and later, shows a transparent placeholder layer that is swapped for the loaded image
 * while the URL is still the bound one. onLayout trims single-line text to the width left after
 * leadingWidth and padding, and keeps the untrimmed text so a later, wider pass can show more.
 * Almost every member first offers its call to a perfEntry hook and returns early when the hook
 * handles it.
 */
package com.dalveren.app.opa.presentation.ui.itemcard.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.LeadingMarginSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.opa.domain.model.TitleIconInfo
import com.dalveren.app.opa.utils.DpUtils
import com.dalveren.app.opa.utils.DrawableUtils
import com.dalveren.app.opa.utils.ImageLoadUtils
import com.dalveren.br.R
import com.dalveren.core.imageloader.ImageLoader
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC

@Suppress("NOTHING_TO_INLINE")
class TitleTextView : AppCompatTextView {

    /**
     * Width in px that onLayout reserves for the icon; bind sets it to the icon's width, or 0 when
     * there is no icon, which turns off the single-line ellipsizing.
     */
    @Suppress("MemberVisibilityCanPrivate")
    @JvmField
    var leadingWidth = 0

    /**
     * URL from the latest bind; a load callback updates the placeholder only while this still
     * equals the URL it was started for, so late images for an earlier bind are dropped.
     */
    private var boundIconUrl: Any? = null

    /** The whole text, and what onLayout last made of it, so a wider layout can show more again. */
    private var fullText: CharSequence? = null
    private var ellipsizedText: CharSequence? = null

    @Suppress("MemberVisibilityCanBePrivate")
    class Sizes {
        /**
         * Gap between icon and text, also bind's default iconGap; unless the hook answers, it is
         * the dp2 dimension held in dp2SizeDefault.
         */
        val paddingSize: Int
            get() {
                val entry = Sizes.perfEntry
                if (entry != null) {
                    // ShPerfB returns a pair: element 0 tells whether the hook handled the call,
                    // and element 1 is its value.
                    val result = ShPerfB.perf(arrayOf<Any>(), this, entry, false, 4, arrayOf<Class<*>>(), Int::class.javaPrimitiveType)
                    if (result[0] as Boolean) {
                        return result[1] as Int
                    }
                }
                return dp2SizeDefault
            }

        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null

            /**
             * Checks a static hook and then an instance hook on the same perfEntry before falling
             * back to iconSizeFallback, the shared default spacing.
             */
            fun getFallbackSize(instance: Sizes): Int {
                if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any>(instance), null, perfEntry, true, 2, arrayOf<Class<*>>(Sizes::class.java), Int::class.javaPrimitiveType)) {
                    return ShPerfC.perf(arrayOf<Any>(instance), null, perfEntry, true, 2, arrayOf<Class<*>>(Sizes::class.java), Int::class.javaPrimitiveType) as Int
                }
                if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any>(), instance, perfEntry, false, 5, arrayOf<Class<*>>(), Int::class.javaPrimitiveType)) {
                    return ShPerfC.perf(arrayOf<Any>(), instance, perfEntry, false, 5, arrayOf<Class<*>>(), Int::class.javaPrimitiveType) as Int
                }
                return iconSizeFallback
            }
        }
    }

    /**
     * Puts a margin on the first line only, wide enough for the icon plus the gap, and draws the
     * icon in that margin.
     */
    class LeadingIconSpan(@JvmField val icon: Drawable, iconGap: Int) : LeadingMarginSpan.LeadingMarginSpan2 {

        @JvmField
        val iconGap = iconGap

        override fun getLeadingMarginLineCount(): Int {
            return 1
        }

        override fun getLeadingMargin(first: Boolean): Int {
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any>((if (first) 1 else 0).toByte()), this, perfEntry, false, 2, arrayOf(Boolean::class.javaPrimitiveType), Int::class.javaPrimitiveType)) {
                return ShPerfC.perf(arrayOf<Any>((if (first) 1 else 0).toByte()), this, perfEntry, false, 2, arrayOf(Boolean::class.javaPrimitiveType), Int::class.javaPrimitiveType) as Int
            }
            // For example, a 48 px icon with a gap of 4 gives a 52 px first-line margin, and later
            // lines get 0.
            return if (first) icon.intrinsicWidth + iconGap else 0
        }

        override fun drawLeadingMargin(
            canvas: Canvas,
            paint: Paint,
            x: Int,
            dir: Int,
            top: Int,
            baseline: Int,
            bottom: Int,
            text: CharSequence,
            start: Int,
            end: Int,
            first: Boolean,
            layout: Layout,
        ) {
            val entry = perfEntry
            if (entry != null) {
                if (ShPerfB.perf(arrayOf<Any>(canvas, paint, x, dir, top, baseline, bottom, text, start, end, (if (first) 1 else 0).toByte(), layout), this, entry, false, 1, arrayOf(Canvas::class.java, Paint::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, CharSequence::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Layout::class.java), Void.TYPE)[0] as Boolean) {
                    return
                }
            }
            // Only the first line has a margin, so later lines draw nothing.
            if (first) {
                // Center the icon vertically on the first line
                val offsetY = (bottom - top - icon.intrinsicHeight) / 2 + top + DpUtils.iconOffset()
                // save and restore keep the translation from leaking into the drawing that
                // follows.
                canvas.save()
                canvas.translate(x.toFloat(), offsetY.toFloat())
                // Bounds are reset on every draw, so a drawable swapped into a placeholder layer
                // is sized by its current intrinsic size.
                icon.setBounds(
                    0,
                    0,
                    icon.intrinsicWidth,
                    icon.intrinsicHeight,
                )
                // A failing draw is swallowed, leaving the margin empty for that frame.
                runCatching { icon.draw(canvas) }
                canvas.restore()
            }
        }
        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
        }
    }

    /**
     * Gives the single-line height used by bind, 36 dp in px, unless the hook answers first.
     */
    object IconSizeProvider : () -> Int {

        override fun invoke(): Int {
            val model = ShPerfA.perf(arrayOf<Any>(), this, perfEntry, false, 3, arrayOf<Class<*>>(), Any::class.java)
            if (model.on) {
                return model.result as Int
            }
            val model1 = ShPerfA.perf(arrayOf<Any>(), this, perfEntry, false, 3, arrayOf<Class<*>>(), Int::class.javaObjectType)
            return if (model1.on) model1.result as Int else DpUtils.dp2px(36)
        }

        @JvmField
        var perfEntry: IAFz3z? = null
    }

    /**
     * Gives the fallback icon width and placeholder size: DpUtils' lazily computed default
     * spacing, after the provider's own hook and then DpUtils' static hook.
     */
    object DefaultSpacingProvider : () -> Int {

        override fun invoke(): Int {
            val model = ShPerfA.perf(arrayOf<Any>(), this, perfEntry, false, 3, arrayOf<Class<*>>(), Any::class.java)
            if (model.on) {
                return model.result as Int
            }
            val model1 = ShPerfA.perf(arrayOf<Any>(), this, perfEntry, false, 3, arrayOf<Class<*>>(), Int::class.javaObjectType)
            if (model1.on) {
                return model1.result as Int
            }
            val dpPerfEntry = DpUtils.perfEntry
            if (dpPerfEntry != null) {
                val result = ShPerfB.perf(arrayOf<Any>(), null, dpPerfEntry, true, 4, arrayOf<Class<*>>(), Int::class.javaPrimitiveType)
                if (result[0] as Boolean) {
                    return result[1] as Int
                }
            }
            return DpUtils.defaultSpacingLazy.value
        }

        @JvmField
        var perfEntry: IAFz3z? = null
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        this.paintFlags = this.paintFlags or Paint.ANTI_ALIAS_FLAG
    }

    /**
     * Built once per view on first use, so one placeholder LayerDrawable stays with the view
     * across binds.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    private val placeholderLayer by lazy { PlaceholderDrawableProvider() }

    /**
     * Builds a one-layer LayerDrawable whose single transparent layer is bounded to a square of
     * the fallback size; outside the hook, each call builds a new one.
     */
    object PlaceholderDrawableProvider : () -> LayerDrawable {

        override fun invoke(): LayerDrawable {
            val model = ShPerfA.perf(arrayOf<Any>(), this, perfEntry, false, 3, arrayOf<Class<*>>(), Any::class.java)
            if (model.on) {
                return model.result as LayerDrawable
            }
            val model1 = ShPerfA.perf(arrayOf<Any>(), this, perfEntry, false, 3, arrayOf<Class<*>>(), LayerDrawable::class.java)
            if (model1.on) {
                return model1.result as LayerDrawable
            }
            val layers = arrayOfNulls<Drawable>(1)
            layers[0] = ColorDrawable(Color.TRANSPARENT).apply {
                this.setBounds(
                    0,
                    0,
                    Sizes.getFallbackSize(sizes),
                    Sizes.getFallbackSize(sizes),
                )
            }
            return LayerDrawable(
                layers,
            )
        }

        @JvmField
        var perfEntry: IAFz3z? = null
    }

    /**
     * The placeholder that bind reuses, unless the hook supplies another.
     */
    private val layerDrawable: LayerDrawable
        get() {
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any>(), this, perfEntry, false, 11, arrayOf<Class<*>>(), LayerDrawable::class.java)) {
                return ShPerfC.perf(arrayOf<Any>(), this, perfEntry, false, 11, arrayOf<Class<*>>(), LayerDrawable::class.java) as LayerDrawable
            }
            return placeholderLayer
        }

    /**
     * Wraps the whole text in one LeadingIconSpan, so the icon is set through a span rather than
     * as a compound drawable.
     */
    fun setTextWithIcon(raw: CharSequence, d: Drawable, iconGap: Int) {
        if (ShPerfA.perf(arrayOf<Any>(raw, d, iconGap), this, perfEntry, false, 15, arrayOf(CharSequence::class.java, Drawable::class.java, Int::class.javaPrimitiveType), Void.TYPE).on) {
            return
        }
        val span = LeadingIconSpan(d, iconGap)
        val ss = SpannableString(raw)
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
        ss.setSpan(span, 0, raw.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        this.text = ss
    }

    /**
     * Runs the normal TextView layout first, so width and paint are current before the text is
     * trimmed.
     */
    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (ShPerfA.perf(arrayOf<Any>((if (changed) 1 else 0).toByte(), left, top, right, bottom), this, perfEntry, false, 12, arrayOf(Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType), Void.TYPE).on) {
            return
        }
        super.onLayout(changed, left, top, right, bottom)
        val entry = perfEntry
        if (entry != null && ShPerfB.perf(arrayOf<Any>(), this, entry, false, 10, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean) {
            return
        }
        // Multi-line titles and titles without an icon are left as the TextView laid them out.
        if (maxLines == 1) {
            if (leadingWidth > 0) {
                // Leave room for the leading icon when ellipsizing the single line
                val left = leadingWidth + sizes.paddingSize

                // Example: width 400, padding 16 on each side, leadingWidth 40 and paddingSize 4
                // give 400-32-(40+4) = 324 px for the text.
                val availableWidth = (
                    width -
                        paddingLeft -
                        paddingRight
                    ) - left

                // Text set since the last pass is the whole text; only a changed result is set,
                // since setting text requests another layout.
                if (!TextUtils.equals(text, ellipsizedText)) {
                    fullText = text
                }
                // The text is always trimmed from fullText, never from an earlier result, so a
                // wider pass can bring back text a narrower pass cut off.
                ellipsizedText = TextUtils.ellipsize(
                    fullText,
                    paint,
                    availableWidth.toFloat(),
                    TextUtils.TruncateAt.END,
                )
                if (!TextUtils.equals(text, ellipsizedText)) {
                    text = ellipsizedText
                }
            }
        }
    }

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
        /**
         * One shared Sizes instance, passed to the Sizes hooks and used for paddingSize and the
         * fallback size.
         */
        val sizes = Sizes()
        @Suppress("MemberVisibilityCanPrivate")
        val dp2SizeDefault by lazy { DimenDp2Provider() }
        @Suppress("MemberVisibilityCanPrivate")
        val iconSizeFallback by lazy { DefaultSpacingProvider() }
        val iconSizeDefault by lazy { IconSizeProvider() }
        /**
         * Binds text and an optional icon to a view that may have shown other data before; iconGap
         * defaults to paddingSize, read at each call.
         */
        fun bind(target: TitleTextView, raw: CharSequence, icon: TitleIconInfo?, imageLoader: ImageLoader, isSingleLine: Boolean = false, iconGap: Int = sizes.paddingSize) {
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(target, raw, icon, imageLoader, (if (isSingleLine) 1 else 0).toByte(), iconGap), null, perfEntry, true, 14, arrayOf(TitleTextView::class.java, CharSequence::class.java, TitleIconInfo::class.java, ImageLoader::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any?>(target, raw, icon, imageLoader, (if (isSingleLine) 1 else 0).toByte(), iconGap), null, perfEntry, true, 14, arrayOf(TitleTextView::class.java, CharSequence::class.java, TitleIconInfo::class.java, ImageLoader::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType), Void.TYPE)
                return
            }
            val entry = perfEntry
            if (entry != null && ShPerfB.perf(arrayOf<Any?>(raw, icon, imageLoader, (if (isSingleLine) 1 else 0).toByte(), iconGap), target, entry, false, 16, arrayOf(CharSequence::class.java, TitleIconInfo::class.java, ImageLoader::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType), Void.TYPE)[0] as Boolean) {
                return
            }
            // bind changes maxLines and height only in single-line mode; otherwise it leaves them
            // as they were.
            if (isSingleLine) {
                target.maxLines = 1

                // Without layout params the height is not set, but maxLines is still 1.
                val layoutParams = target.layoutParams
                if (layoutParams != null) {
                    val model = ShPerfA.perf(arrayOf<Any>(sizes), null, Sizes.perfEntry, true, 3, arrayOf<Class<*>>(Sizes::class.java), Int::class.javaPrimitiveType)
                    layoutParams.height = if (model.on) {
                        model.result as Int
                    } else {
                        val model1 = ShPerfA.perf(arrayOf<Any>(), sizes, Sizes.perfEntry, false, 6, arrayOf<Class<*>>(), Int::class.javaPrimitiveType)
                        if (model1.on) model1.result as Int else iconSizeDefault
                    }
                }
            }

            // Recorded before any branch, so any load still pending for an earlier URL no longer
            // matches.
            target.boundIconUrl = icon?.url
            if (icon == null) {
                // A leadingWidth of 0 makes onLayout skip its trimming, and the plain text carries
                // no span.
                target.leadingWidth = 0
                target.text = raw
                return
            }

            target.leadingWidth = icon.width
            // A cache hit sets the icon at once and skips loading.
            DrawableUtils.getDrawable(DrawableUtils.getCache(), icon.url)?.let {
                target.setTextWithIcon(raw, it, iconGap)
                return
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Reserve the icon's width with a placeholder until the image arrives
                val width = if (icon.width > 0) icon.width else Sizes.getFallbackSize(sizes)
                // The same LayerDrawable is refilled on every bind: its layer is reset to
                // transparent and given the icon's width, which is the intrinsic width that
                // LeadingIconSpan reserves.
                val layerDrawable = target.layerDrawable
                layerDrawable.setDrawable(0, ColorDrawable(Color.TRANSPARENT))
                layerDrawable.setLayerWidth(0, width)
                target.setTextWithIcon(
                    raw,
                    layerDrawable,
                    iconGap,
                )
                // Success swaps only the layer inside the drawable the span already holds, so a
                // redraw is enough and the text is not set again; on failure the transparent
                // placeholder stays.
                ImageLoadUtils.load(target.context, imageLoader, icon.url, { drawable: Drawable ->
                    if (target.boundIconUrl == icon.url) {
                        layerDrawable.setDrawable(0, drawable)
                        target.invalidate()
                    }
                }, {})
            } else {
                // Below API 23 no placeholder is shown: the text is set only when the load
                // finishes, with the icon on success or as plain text on failure.
                ImageLoadUtils.load(target.context, imageLoader, icon.url, { drawable: Drawable ->
                    target.setTextWithIcon(raw, drawable, iconGap)
                }, {
                    target.text = raw
                })
            }
        }
    }

    /**
     * Reads the dp2 dimension in px from the application's resources, once per lazy read.
     */
    object DimenDp2Provider : () -> Int {

        override fun invoke(): Int {
            val model = ShPerfA.perf(arrayOf<Any>(), this, perfEntry, false, 3, arrayOf<Class<*>>(), Any::class.java)
            if (model.on) {
                return model.result as Int
            }
            val model1 = ShPerfA.perf(arrayOf<Any>(), this, perfEntry, false, 3, arrayOf<Class<*>>(), Int::class.javaObjectType)
            if (model1.on) {
                return model1.result as Int
            }
            // If getting the application or the resource throws, the size falls back to 8.
            return runCatching { ShopeeApplication.getInstance().resources.getDimensionPixelSize(R.dimen.dp2) }.getOrDefault(8)
        }

        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
