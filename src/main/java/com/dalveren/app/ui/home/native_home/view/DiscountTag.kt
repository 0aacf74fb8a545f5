/*
 * Draws a small discount badge as either a notched ribbon or a rectangle with one rounded corner,
 * and fills it with a formatted discount label. A caller passes a discount and a shape to
 * bindDiscount. That call stores the label text and may resize the view. Each onDraw then repaints
 * the colours for the current shape, builds the outline path, and places the text. The companion
 * formatter turns an integer percentage into text based on whether a promotion is enabled and on
 * the current language.
 */
package com.dalveren.app.ui.home.native_home.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.helper.PromotionHelper
import com.dalveren.app.util.StringResources
import com.dalveren.br.R
import com.dalveren.chat.sdk.ui.util.UiConstants
import com.dalveren.design.util.TypefaceHelper
import com.dalveren.leego.dataparser.concrete.Style
import com.dalveren.szconfigurationcenter.ConfigCenter
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class DiscountTag @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs) {

    /**
     * Text drawn in the badge's primary line. bindDiscount replaces it, and onDraw reads it.
     */
    var discountInfo = ""

    private val backgroundPaint: Paint = Paint()

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Read once, on first access, from the app language manager. A language change after that is
     * not seen by this view instance.
     */
    private val thaiLocale by lazy(LazyThreadSafetyMode.NONE) {
        ShopeeApplication.getInstance().component.languageManager().currentLanguageCode == "th"
    }

    /**
     * When true, the ribbon's two text lines swap places: the "off" label goes on top and the
     * discount goes below.
     */
    private val textOrderChanged: Boolean
        get() {
            return thaiLocale
        }

    /**
     * Reused on every RECT draw so that getTextBounds does not allocate a new Rect each frame.
     */
    private var textBounds: Rect = Rect()

    /**
     * These starting colours match the RIBBON palette, which is also the initial shape, so the
     * first draw looks the same before and after setColor runs.
     */
    init {
        backgroundPaint.color = Color.parseColor("#FCD511")
        textPaint.typeface = TypefaceHelper.getTypeface(2)
        textPaint.color = Color.parseColor("#EE4D2D")
        textPaint.textSize = resources.displayMetrics.density * 12f
        textPaint.textAlign = Paint.Align.CENTER
        labelPaint.typeface = TypefaceHelper.getTypeface(2)
        labelPaint.color = Color.WHITE
        labelPaint.textSize = resources.displayMetrics.density * 12f
        labelPaint.textAlign = Paint.Align.CENTER
    }

    /**
     * Starts as RIBBON. Because of that, binding RIBBON first leaves the layout size as inflated,
     * and only an actual shape change resizes the view.
     */
    private var shape: TagShape = TagShape.RIBBON
    private var path: Path = Path()

    /**
     * Writes into the existing layoutParams, so the view needs layout params (usually from its
     * parent) before a different shape is bound. RIBBON is 34x36 dp and RECT is 35x18 dp.
     */
    private fun setBackground(newShape: TagShape) {
        if (shape != newShape) {
            shape = newShape
            when (newShape) {
                TagShape.RIBBON -> {
                    val width = Style.dp2px(34.0)
                    val height = Style.dp2px(36.0)
                    layoutParams = layoutParams.apply {
                        this.height = height
                        this.width = width
                    }
                }
                TagShape.RECT -> {
                    val width = Style.dp2px(35.0)
                    val height = Style.dp2px(18.0)
                    layoutParams = layoutParams.apply {
                        this.height = height
                        this.width = width
                    }
                }
            }
        }
    }

    /**
     * Called from onDraw on every frame, so the palette always follows the current shape, even if
     * a paint colour was changed elsewhere.
     */
    private fun setColor(shape: TagShape) {
        when (shape) {
            TagShape.RIBBON -> {
                backgroundPaint.color =
                    android.graphics.Color.parseColor("#FCD511")
                textPaint.color =
                    android.graphics.Color.parseColor("#EE4D2D")
            }
            TagShape.RECT -> {
                backgroundPaint.color =
                    android.graphics.Color.parseColor("#FFE97A")
                textPaint.color =
                    android.graphics.Color.parseColor("#EC3814")
            }
        }
    }

    /**
     * RECT asks for the hyphen-and-symbol form and RIBBON does not. The text is stored before
     * setBackground possibly resizes the view.
     */
    fun bindDiscount(discount: Int, shape: TagShape) {
        discountInfo = when (shape) {
            TagShape.RIBBON -> {
                DiscountFormatter.formatLabel(discount, false)
            }

            TagShape.RECT -> {
                DiscountFormatter.formatLabel(discount, true)
            }
        }
        setBackground(shape)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The path is rebuilt from scratch each frame using the current width and height, so a
        // resize needs no cached geometry.
        setColor(shape)
        canvas?.run {
            with(path) {
                reset()
                when (shape) {
                    // Traces a clockwise outline from (0,0): top-right, bottom-right, a notch at
                    // the horizontal centre 10% above the bottom, bottom-left, then back. For a
                    // 36-unit height the notch tip sits at 32.4.
                    TagShape.RIBBON -> {
                        lineTo(this@DiscountTag.width.toFloat(), 0f)
                        lineTo(this@DiscountTag.width.toFloat(), this@DiscountTag.height.toFloat())
                        lineTo(
                            this@DiscountTag.width.toFloat() / 2,
                            this@DiscountTag.height - this@DiscountTag.height / 10f
                        )
                        lineTo(0f, this@DiscountTag.height.toFloat())
                        lineTo(0f, 0f)
                        close()
                    }
                    // Only the bottom-left corner is rounded. The edge stops `radius` short of the
                    // left side, and arcTo sweeps a quarter circle from 90° to 180° inside a 2r
                    // square. That leaves the pen at (0, height-radius), and close() then draws
                    // straight up to the origin.
                    TagShape.RECT -> {
                        val radius = UiConstants.cornerRadius
                        val oval =
                            RectF(
                                0f,
                                this@DiscountTag.height.toFloat() - radius * 2,
                                radius * 2,
                                this@DiscountTag.height.toFloat()
                            )
                        lineTo(this@DiscountTag.width.toFloat(), 0f)
                        lineTo(this@DiscountTag.width.toFloat(), this@DiscountTag.height.toFloat())
                        lineTo(radius, this@DiscountTag.height.toFloat())
                        arcTo(oval, 90F, 90F)
                        close()
                    }
                }
                canvas.drawPath(this, backgroundPaint)
            }
        }

        canvas?.run {
            when (shape) {
                TagShape.RIBBON -> {
                    // The values 0.37 and 0.74 of the height are baselines, not centres, so the
                    // upper line's glyphs sit in roughly the top third of the ribbon.
                    if (!textOrderChanged) {
                        drawText(
                            discountInfo,
                            (width / 2).toFloat(),
                            this@DiscountTag.height * 0.37f,
                            textPaint
                        )

                        drawText(
                            ConfigCenter.getString(
                                com.dalveren.br.R.string.label_promotion_off
                            ),
                            (width / 2).toFloat(),
                            this@DiscountTag.height * 0.74f,
                            labelPaint
                        )
                    } else {
                        drawText(
                            discountInfo,
                            (width / 2).toFloat(),
                            this@DiscountTag.height * 0.74f,
                            textPaint
                        )
                        drawText(
                            ConfigCenter.getString(
                                com.dalveren.br.R.string.label_promotion_off
                            ),
                            (width / 2).toFloat(),
                            this@DiscountTag.height * 0.37f,
                            labelPaint
                        )
                    }
                }
                // The RECT shape shows only the discount text, centred both ways in the box.
                TagShape.RECT -> {
                    val text = discountInfo
                    val centerX = width * 0.5F
                    val centerY =
                        try {
                            // The bounds are measured relative to the baseline (top is negative,
                            // bottom is the descent). The formula shifts the glyph box so its
                            // middle lands at height/2. For example, with height 18, bounds top
                            // -10 and bottom 2 (height 12): 9 + 6 - 2 = 13, so the glyphs span
                            // 3..15.
                            textPaint.getTextBounds(
                                text,
                                0,
                                text.length,
                                textBounds
                            )
                            height * 0.5F + textBounds.height() * 0.5F - textBounds.bottom
                        } catch (e: Exception) {
                            // If measuring throws, the text falls back to the same 0.74 baseline
                            // that the ribbon uses for its lower line.
                            height * 0.74F
                        }
                    drawText(
                        text,
                        centerX,
                        centerY,
                        textPaint
                    )
                }
            }
        }
    }

    companion object DiscountFormatter {
        /**
         * When the second argument is false: with a promotion enabled the result comes from
         * formatTenths; otherwise es-ES, fr and pl produce "-30%" and every other language
         * produces "30%" for a discount of 30.
         */
        fun formatLabel(discount: Int, shouldShowWithHyphenAndSymbol: Boolean): String {
            if (shouldShowWithHyphenAndSymbol) {
                return (
                    // "BR" is the country code of this build
                    if ("BR" == "TH" || "BR" == "TW") {
                        if (PromotionHelper.isEnabled()) {
                            val percentageOff =
                                StringResources.getString(
                                    "sp_label_promotion_off",
                                    com.dalveren.br.R.string.sp_label_promotion_off
                                )
                            StringBuilder().append(formatTenths(discount))
                                .append(percentageOff)
                                .toString()
                        } else {
                            "-$discount%"
                        }
                    } else {
                        "-$discount%"
                    }
                    )
            }
            if (PromotionHelper.isEnabled()) {
                return formatTenths(discount)
            }
            val locale = ShopeeApplication.getInstance().component
                .languageManager()
                .currentLanguageCode
            return if (locale == "es-ES" ||
                locale == "fr" || locale == "pl"
            ) {
                "-$discount%"
            } else {
                StringBuilder().apply {
                    append(discount)
                    append("%")
                }.toString()
            }
        }

        /**
         * Converts a percentage off into the remaining price in tenths, with at most one decimal.
         * For example, 30 gives 70/10.0 = 7.0, shown as "7", and 25 gives 7.5. The Locale.US
         * symbols keep the separator a dot whatever the device locale is. A discount above 100
         * yields a negative number.
         */
        fun formatTenths(discount: Int): String {
            val decimalFormatSymbols =
                DecimalFormatSymbols(
                    Locale.US
                )
            val decimalFormat = DecimalFormat("#.#", decimalFormatSymbols)
            return decimalFormat.format(
                ((100 - discount) / 10.0)
            )
        }
    }

    /**
     * Selects both the outline and size in setBackground, the palette in setColor, and the text
     * layout in onDraw.
     */
    enum class TagShape {
        RIBBON,
        RECT
    }
}
