/*
 * Renders a configurable text button as an AppCompatTextView, driven entirely by an immutable
 * Attributes bundle whose factory methods fill every unset value with a default. Assigning a
 * bundle through setButtonAttributes reruns drawButton, which applies enabled state, padding,
 * minimum size, text styling, a filled or outlined GradientDrawable background and the text, then
 * hands off to drawIcon. The icon is fetched through the optional ImageLoader inside the view's
 * own main-thread coroutine scope, tinted, and placed in the start or end compound-drawable slot.
 * Size and text changes post a recomputation of the icon's horizontal offset so the icon sits
 * beside the centred text instead of at the view edge.
 */
package com.dalveren.leego.virtualview.views.button

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.text.TextUtils.TruncateAt
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.core.widget.TextViewCompat
import com.libra.c
import com.dalveren.design.tokens.buttontoken.ButtonSizePreset
import com.dalveren.design.tokens.buttontoken.ButtonSizeTokens
import com.dalveren.leego.vaf.virtualview.Helper.ImageLoader
import com.dalveren.leego.vaf.virtualview.layout.FlexLayoutInside
import com.dalveren.leego.virtualview.views.button.ButtonView.IconAttributes.IconPosition.LEFT
import com.dalveren.leego.virtualview.views.button.ButtonView.IconAttributes.IconPosition.RIGHT
import com.dalveren.leego.virtualview.views.button.ButtonView.Style.FILLED
import com.dalveren.leego.virtualview.views.button.ButtonView.Style.OUTLINE
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.properties.Delegates
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * A custom View for [Button]
 */
@SuppressLint("ViewConstructor")
class ButtonView(
    context: Context,
    private val imageLoader: ImageLoader?,
    private val viewBase: Button,
) : AppCompatTextView(context), CoroutineScope {
    /**
     * A SupervisorJob keeps a failure in one icon-load coroutine from cancelling the scope, so
     * later loads can still be launched.
     */
    private val job: CompletableJob = SupervisorJob()

    /**
     * Main.immediate runs launched code at once when already on the main thread, so every view
     * mutation inside launch happens on the UI thread.
     */
    override val coroutineContext: CoroutineContext =
        Dispatchers.Main.immediate + job

    /**
     * The observer fires on every assignment, even of the same instance, and redraws. The initial
     * default bundle does not trigger it, so nothing is drawn until the first assignment.
     */
    internal var attributes: Attributes by Delegates.observable(
        Attributes.create(
            context
        )
    ) { _, _, _ ->
        drawButton()
    }
        /**
         * Outside this class the bundle can only change through setButtonAttributes, which is what
         * keeps every change routed through drawButton.
         */
        private set

    /**
     * The drawable currently shown; setIcon compares against it by identity to skip redundant
     * work.
     */
    private var icon: Drawable? = null
    /**
     * Horizontal pixel offset applied to the icon bounds, computed by updateIconPosition; it may
     * be negative for an end icon.
     */
    private var iconLeft: Int = 0
    /**
     * The in-flight icon load, kept so a newer request or a disabled icon can cancel it.
     */
    private var loadImageJob: Job? = null

    /**
     * Resets the offset together with the icon, so a later icon starts from zero rather than a
     * stale shift.
     */
    private fun clearDrawables() {
        icon = null
        iconLeft = 0
        setCompoundDrawables(null, null, null, null)
    }

    internal fun drawButton() {
        isEnabled = attributes.enabled

        val sizeAttributes = attributes.sizeAttributes
        setPadding(sizeAttributes)
        minWidth = sizeAttributes.minWidth
        minHeight = sizeAttributes.minHeight
        gravity = Gravity.CENTER
        // Any exception from the colour lambda is swallowed, leaving the previous text colour in
        // place.
        runCatching {
            setTextColor(attributes.textColorGetter.invoke(isEnabled))
        }
        ellipsize = attributes.ellipsize
        setTextSize(TypedValue.COMPLEX_UNIT_PX, attributes.sizeAttributes.textSize.toFloat())
        lineHeight = attributes.sizeAttributes.lineHeight
        // A maxLines of 0 means unlimited: minLines is reset and the cap raised to Int.MAX_VALUE.
        // Any other value is applied as given.
        if (attributes.maxLines == 0) {
            minLines = 0
            maxLines = Int.MAX_VALUE
        } else {
            maxLines = attributes.maxLines
        }

        // A disabled button may switch style; for example, buttonStyle FILLED with disabledStyle
        // OUTLINE draws only a border while disabled.
        val style = if (isEnabled) attributes.buttonStyle else attributes.disabledStyle
        runCatching {
            // Outline draws a stroke of the default border width in the primary colour over a
            // transparent fill, while filled paints the whole shape. Both use the corner radius
            // from the size attributes.
            val colorStateList = GradientDrawable().apply {
                val color = attributes.primaryColorGetter.invoke(isEnabled)
                if (style == FILLED) {
                    setColor(color)
                } else {
                    setStroke(DEFAULT_OUTLINE_BUTTON_BORDER_WIDTH, color)
                    setColor(Color.TRANSPARENT)
                }
                cornerRadius = attributes.sizeAttributes.borderRadius.toFloat()
            }
            background = colorStateList
        }

        // Setting the text goes through the setText override, which re-lays out the flex parent
        // only when the text actually differs.
        text = attributes.text

        drawIcon()
    }

    private fun drawIcon() {
        val iconCfg = attributes.iconAttributes
        // The icon is shown only when it is enabled and has a non-empty source. Otherwise any
        // pending load is cancelled and the drawables are cleared.
        if (iconCfg.enabled && iconCfg.src.isNotEmpty()) {
            compoundDrawablePadding = DEFAULT_DRAWABLE_PADDING
            val src = iconCfg.src
            // Cancelling an older active load keeps a slow earlier result from replacing the icon
            // of a newer request.
            loadImageJob?.takeIf { it.isActive }?.cancel()
            loadImageJob = launch {
                // A null result from loadImage, whether the loader is absent or the load failed,
                // clears any previous icon and ends the coroutine.
                val drawable = withContext(Dispatchers.IO) {
                    loadImage(
                        src,
                        height = attributes.sizeAttributes.iconSize,
                        width = attributes.sizeAttributes.iconSize
                    )
                } ?: run {
                    clearDrawables()
                    return@launch
                }
                // The tint is chosen using the enabled state at the moment the load completes.
                // SRC_IN recolours every opaque pixel with the tint while keeping the drawable's
                // alpha.
                val color = iconCfg.tintGetter.invoke(isEnabled)
                drawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
                setIcon(drawable)
            }
        } else {
            loadImageJob?.cancel()
            clearDrawables()
        }
    }

    /**
     * Measures the displayed text, after any transformation method, as a single run and caps it at
     * the layout's ellipsized width, so long ellipsized text never counts wider than the space it
     * is drawn in. It reads layout, so callers must ensure layout exists.
     */
    private fun getTextWidth(): Int {
        val paint = paint
        val text = text.toString()
        val realText = if (transformationMethod != null) {
            transformationMethod.getTransformation(text, this).toString()
        } else {
            text
        }
        val width = paint.measureText(realText).toInt()
        return width.coerceAtMost(layout.ellipsizedWidth)
    }

    /**
     * Only a FlexLayoutInside parent is told to re-lay out this node; other parents are left
     * alone.
     */
    private fun invalidateViewBase() {
        val parent = viewBase.parent
        if (parent is FlexLayoutInside) {
            parent.invalidate(viewBase)
        }
    }

    /**
     * Bridges the callback-based ImageLoader into a suspend call. Each callback resumes only while
     * the continuation is active, so a cancelled load or a repeated callback is ignored. Without a
     * loader, the call resolves to null immediately.
     */
    internal suspend fun loadImage(
        src: String,
        height: Int = -1,
        width: Int = -1
    ): Drawable? = suspendCancellableCoroutine { cont ->
        if (imageLoader == null) {
            if (cont.isActive) {
                cont.resume(null)
            }
            return@suspendCancellableCoroutine
        }

        imageLoader.getBitmap(src, null, null, width, height, object : ImageLoader.Listener {
            override fun onImageLoadFailed() {
                if (cont.isActive) {
                    cont.resume(null)
                }
            }

            override fun onImageLoadSuccess(bitmap: Bitmap?) {
                if (cont.isActive) {
                    // A bitmap result is wrapped in a BitmapDrawable using this view's resources;
                    // a null bitmap resolves to null.
                    val b = bitmap?.let { BitmapDrawable(resources, it) }
                    cont.resume(b)
                }
            }

            override fun onImageLoadSuccess(drawable: Drawable?) {
                if (cont.isActive) {
                    cont.resume(drawable)
                }
            }

            override fun getImageDecodeFormat(): Int {
                return super.getImageDecodeFormat()
            }
        })
    }

    /**
     * Relative slots let start and end follow layout direction; the unused slots are set to null,
     * so the icon appears in exactly one place. The flex parent is then asked to re-lay out.
     */
    private fun resetIconDrawable() {
        when {
            isIconStart() -> TextViewCompat.setCompoundDrawablesRelative(
                this,
                icon,
                null,
                null,
                null
            )

            isIconEnd() -> TextViewCompat.setCompoundDrawablesRelative(
                this,
                null,
                null,
                icon,
                null
            )
        }
        invalidateViewBase()
    }

    /**
     * Both alignment checks compare gravity by exact equality, so any other combination falls to
     * the else branch of updateIconPosition.
     */
    private fun isCenterAligned(): Boolean {
        return gravity == Gravity.CENTER
    }

    private fun isIconEnd() = attributes.iconAttributes.position == RIGHT
    private fun isIconStart() = attributes.iconAttributes.position == LEFT
    private fun isLeftAligned(): Boolean {
        return gravity == (Gravity.START or Gravity.CENTER_VERTICAL)
    }

    /**
     * The same instance is ignored. Otherwise the order is offset first, then bounds and slot,
     * then gravity, so the bounds are set with the fresh offset.
     */
    private fun setIcon(icon: Drawable?) {
        if (this.icon != icon) {
            this.icon = icon
            updateIconPosition(measuredWidth)
            updateIcon(true)
            updateAlignment()
        }
    }

    /**
     * An icon beside wrapping text switches to start and vertical centring; for example, two lines
     * with a non-zero icon size give START|CENTER_VERTICAL, while a single line gives CENTER.
     * lineCount depends on the current layout.
     */
    private fun updateAlignment() {
        gravity = if (icon != null && attributes.sizeAttributes.iconSize != 0 && lineCount > 1) {
            Gravity.START or Gravity.CENTER_VERTICAL
        } else {
            Gravity.CENTER
        }
    }

    /**
     * A negative iconSize falls back to the drawable's intrinsic size, while 0 yields empty
     * bounds. With redraw false, the slot is only reassigned when it no longer holds the icon.
     */
    private fun updateIcon(redraw: Boolean) {
        icon?.run {
            val iconSize = attributes.sizeAttributes.iconSize
            val width = if (iconSize >= 0) iconSize else this.intrinsicWidth
            val height = if (iconSize >= 0) iconSize else this.intrinsicHeight
            setBounds(iconLeft, 0, iconLeft + width, height)
        }

        if (redraw) {
            resetIconDrawable()
        } else {
            val drawables = TextViewCompat.getCompoundDrawablesRelative(this)
            val drawableStart: Drawable? = drawables?.get(0)
            val drawableEnd: Drawable? = drawables?.get(2)
            if (isIconStart() && drawableStart != icon || isIconEnd() && drawableEnd != icon) {
                resetIconDrawable()
            }
        }
    }

    /**
     * Compound drawables sit at the padded edge, so this shifts the icon toward the text. For
     * example, width 300, text 100, start and end padding 16 and icon 20 leave 148 minus the
     * drawable padding. Centred, a start icon moves right by half of that and an end icon moves
     * left by half. It returns false until both an icon and a layout exist.
     */
    private fun updateIconPosition(width: Int): Boolean {
        if (icon == null || layout == null) {
            return false
        }

        val iconWidth =
            if (attributes.sizeAttributes.iconSize >= 0) {
                attributes.sizeAttributes.iconSize
            } else {
                icon!!.intrinsicWidth
            }
        val textWidth = getTextWidth()
        var availableSpace = width - textWidth
        availableSpace =
            availableSpace - ViewCompat.getPaddingStart(this) - iconWidth - DEFAULT_DRAWABLE_PADDING -
                    ViewCompat.getPaddingEnd(this)
        // Clamping means text wider than the space produces no shift rather than pushing the icon
        // outward.
        if (availableSpace < 0) availableSpace = 0
        val newIconLeft = when {
            isLeftAligned() -> {
                when (attributes.iconAttributes.position) {
                    LEFT -> 0
                    // With start-aligned text, an end icon moves the full free space left so it
                    // follows the text directly.
                    RIGHT -> -availableSpace
                }
            }

            isCenterAligned() -> {
                when (attributes.iconAttributes.position) {
                    LEFT -> availableSpace / 2
                    RIGHT -> -(availableSpace / 2)
                }
            }

            else -> 0
        }

        // The bounds are only rebuilt when the offset changes, which avoids redundant drawable
        // updates on repeated callbacks.
        if (iconLeft != newIconLeft) {
            iconLeft = newIconLeft
            updateIcon(false)
        }

        return true
    }

    /**
     * Posting defers the work until after the pass that rebuilt the layout, since the text width
     * and lineCount read the layout.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        post {
            updateIconPosition(w)
            updateAlignment()
        }
    }

    /**
     * This is deferred for the same reason, using the last measured width because no new size is
     * given here.
     */
    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        post {
            updateIconPosition(measuredWidth)
            updateAlignment()
        }
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // Padding always comes from the size attributes; the given values are ignored
        val sizeAttributes = attributes.sizeAttributes
        super.setPadding(
            sizeAttributes.paddingLeft,
            sizeAttributes.paddingTop,
            sizeAttributes.paddingRight,
            sizeAttributes.paddingBottom
        )
    }

    /**
     * The old text is captured before super replaces it, so the comparison detects a real change;
     * equal text skips parent invalidation and requestLayout.
     */
    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        val textToSet = this.text
        super.setText(text, type)

        if (!TextUtils.equals(text, textToSet)) {
            invalidateViewBase()
            requestLayout()
        }
    }

    /**
     * This private overload is what drawButton calls, and it applies the same size-derived padding
     * as the public override.
     */
    private fun setPadding(attributes: SizeAttributes) {
        super.setPadding(
            attributes.paddingLeft,
            attributes.paddingTop,
            attributes.paddingRight,
            attributes.paddingBottom
        )
    }

    /**
     * A null bundle is ignored, keeping the current attributes and the current drawing.
     */
    fun setButtonAttributes(attributes: Attributes?) {
        attributes ?: return
        this.attributes = attributes
    }

    enum class Style {
        FILLED,
        OUTLINE
    }

    /**
     * The private constructor forces creation through create, which guarantees every field has a
     * value.
     */
    class Attributes private constructor(
        val buttonStyle: Style,
        val disabledStyle: Style,
        val enabled: Boolean,
        val textColorGetter: (Boolean) -> Int,
        val primaryColorGetter: (Boolean) -> Int,
        val text: String,
        val ellipsize: TruncateAt,
        val maxLines: Int,
        val sizeAttributes: SizeAttributes,
        val iconAttributes: IconAttributes,
    ) {
        companion object {
            fun create(
                context: Context,
                buttonStyle: Style? = null,
                disabledStyle: Style? = null,
                enabled: Boolean? = null,
                textColor: Int? = null,
                text: String? = null,
                primaryColor: Int? = null,
                ellipsize: TruncateAt? = null,
                maxLines: Int? = null,
                sizeAttributes: SizeAttributes? = null,
                iconAttributes: IconAttributes? = null,
            ): Attributes {
                val buttonStyle = buttonStyle ?: DEFAULT_STYLE
                // Without an explicit disabled style, a disabled button keeps its enabled style.
                val disabledStyle = disabledStyle ?: buttonStyle
                val enabled = enabled ?: true

                // A custom primary colour applies only while enabled. A disabled button always
                // uses the default colour for its disabled style, even when primaryColor was
                // given.
                val primaryColorGetter = { isEnabled: Boolean ->
                    when {
                        isEnabled -> when (buttonStyle) {
                            FILLED -> primaryColor ?: DEFAULT_FILLED_PRIMARY_COLOR_ENABLED
                            OUTLINE -> primaryColor ?: DEFAULT_OUTLINE_PRIMARY_COLOR_ENABLED
                        }

                        else -> when (disabledStyle) {
                            FILLED -> DEFAULT_FILLED_PRIMARY_COLOR_DISABLED
                            OUTLINE -> DEFAULT_OUTLINE_PRIMARY_COLOR_DISABLED
                        }
                    }
                }
                val textColorGetter = { isEnabled: Boolean ->
                    when {
                        isEnabled -> when (buttonStyle) {
                            FILLED -> textColor ?: DEFAULT_FILLED_TEXT_COLOR_ENABLED
                            // Without a text colour, an outline label follows the enabled primary
                            // colour so it matches the border.
                            OUTLINE -> textColor ?: primaryColorGetter.invoke(true)
                        }

                        else -> when (disabledStyle) {
                            FILLED -> DEFAULT_FILLED_TEXT_COLOR_DISABLED
                            OUTLINE -> DEFAULT_OUTLINE_TEXT_COLOR_DISABLED
                        }
                    }
                }

                return Attributes(
                    buttonStyle,
                    disabledStyle,
                    enabled,
                    textColorGetter,
                    primaryColorGetter,
                    text ?: "",
                    ellipsize = ellipsize ?: DEFAULT_ELLIPSIZE,
                    maxLines ?: DEFAULT_MAX_LINES,
                    sizeAttributes ?: SizeAttributes.create(context),
                    iconAttributes ?: IconAttributes.create()
                )
            }
        }
    }

    /**
     * An immutable icon setup whose tint depends on the enabled state, built the same way as
     * Attributes.
     */
    class IconAttributes private constructor(
        val enabled: Boolean,
        val src: String,
        val position: IconPosition,
        val tintGetter: (Boolean) -> Int,
    ) {
        enum class IconPosition {
            LEFT, RIGHT
        }

        companion object {
            fun create(
                style: Style? = null,
                disabledStyle: Style? = null,
                primaryColor: Int? = null,
                enabled: Boolean? = null,
                src: String? = null,
                position: IconPosition? = null,       // 图标位置

                tint: Int? = null,                    // 外部设置的固定颜色
            ): IconAttributes {
                // The icon takes its own style arguments, defaulted by the same rules as the
                // button, rather than reading them from Attributes.
                val style = style ?: DEFAULT_STYLE
                val disabledStyle = disabledStyle ?: style

                val tintGetter = { isEnabled: Boolean ->
                    when {
                        isEnabled -> when (style) {
                            FILLED -> tint ?: DEFAULT_FILLED_TEXT_COLOR_ENABLED
                            // An enabled outline tint falls back from tint to primaryColor to the
                            // default outline colour.
                            OUTLINE -> tint ?: primaryColor
                            ?: DEFAULT_OUTLINE_PRIMARY_COLOR_ENABLED
                        }

                        else -> when (disabledStyle) {
                            FILLED -> DEFAULT_FILLED_TEXT_COLOR_DISABLED
                            OUTLINE -> DEFAULT_OUTLINE_TEXT_COLOR_DISABLED
                        }
                    }
                }

                // By default the icon is enabled, placed at the start, and has an empty source, so
                // drawIcon shows nothing until a source is set.
                return IconAttributes(
                    enabled ?: true,
                    src ?: "",
                    position ?: LEFT,
                    tintGetter
                )
            }
        }
    }

    /**
     * Pixel sizes for one button, seeded from a ButtonSizePreset.
     */
    class SizeAttributes private constructor(
        val sizePreset: ButtonSizePreset,

        val textSize: Int,
        val lineHeight: Int,

        val paddingLeft: Int,
        val paddingTop: Int,
        val paddingRight: Int,
        val paddingBottom: Int,

        val borderRadius: Int,

        val minWidth: Int,
        val minHeight: Int,

        val iconSize: Int,

        ) {
        companion object {
            fun create(
                context: Context,
                sizePreset: ButtonSizePreset? = null,
                textSize: Int? = null,
                lineHeight: Int? = null,
                paddingLeft: Int? = null,
                paddingTop: Int? = null,
                paddingRight: Int? = null,
                paddingBottom: Int? = null,

                borderRadius: Int? = null,
                minWidth: Int? = null,
                minHeight: Int? = null,
                iconSize: Int? = null,
            ): SizeAttributes {
                // Each unset value is looked up from ButtonSizeTokens for the preset with a
                // different selector per field; the corner radius instead falls back to a fixed
                // default.
                val sizePreset = sizePreset ?: DEFAULT_SIZE_PRESET

                return SizeAttributes(
                    sizePreset,
                    textSize ?: ButtonSizeTokens.a(sizePreset, context, 0),
                    lineHeight ?: ButtonSizeTokens.a(sizePreset, context, 7),

                    paddingLeft ?: ButtonSizeTokens.a(sizePreset, context, 1),
                    paddingTop ?: ButtonSizeTokens.a(sizePreset, context, 2),
                    paddingRight ?: ButtonSizeTokens.a(sizePreset, context, 3),
                    paddingBottom ?: ButtonSizeTokens.a(sizePreset, context, 4),

                    borderRadius ?: DEFAULT_CORNER_RADIUS,

                    minWidth ?: ButtonSizeTokens.a(sizePreset, context, 5),
                    minHeight ?: ButtonSizeTokens.a(sizePreset, context, 6),

                    iconSize ?: ButtonSizeTokens.a(sizePreset, context, 8),
                )
            }
        }
    }

    /**
     * Shared defaults, with colours parsed once when the class loads; the disabled colours do not
     * depend on any caller-supplied colour.
     */
    companion object {
        internal val DEFAULT_FILLED_TEXT_COLOR_ENABLED: Int = Color.parseColor("#FFFFFF")
        internal val DEFAULT_OUTLINE_PRIMARY_COLOR_ENABLED: Int = Color.parseColor("#EE4D2D")
        internal val DEFAULT_FILLED_PRIMARY_COLOR_ENABLED: Int = Color.parseColor("#EE4D2D")

        internal val DEFAULT_FILLED_TEXT_COLOR_DISABLED: Int = Color.parseColor("#42000000")
        internal val DEFAULT_OUTLINE_TEXT_COLOR_DISABLED: Int = Color.parseColor("#42000000")
        internal val DEFAULT_OUTLINE_PRIMARY_COLOR_DISABLED: Int = Color.parseColor("#17000000")
        internal val DEFAULT_FILLED_PRIMARY_COLOR_DISABLED: Int = Color.parseColor("#17000000")

        /**
         * Buttons are single-line by default; callers pass 0 to allow unlimited lines.
         */
        private const val DEFAULT_MAX_LINES = 1
        private val DEFAULT_CORNER_RADIUS = c.a(2.0)
        private val DEFAULT_OUTLINE_BUTTON_BORDER_WIDTH = c.a(1.0)

        private val DEFAULT_STYLE = FILLED

        private val DEFAULT_DRAWABLE_PADDING: Int = c.a(4.0)
        private val DEFAULT_SIZE_PRESET = ButtonSizePreset.Normal

        private val DEFAULT_ELLIPSIZE = TruncateAt.END
    }
}
