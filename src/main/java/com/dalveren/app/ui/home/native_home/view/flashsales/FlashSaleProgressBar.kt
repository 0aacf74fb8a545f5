/*
 * Draws a flash-sale stock bar with a rounded track, a gradient fill for the sold fraction, a
 * centred label and an optional icon at the left edge. setData stores the sale item, copies the
 * parsed colours into the paints and gradient endpoints, then calls invalidate. onDraw reads that
 * shared state on every frame. A sold-out item shows only a secondary-paint message about how
 * quickly it sold out. The label wording and the minimum fill width change when
 * HomePageConfigure.isOrgCardStyleEnabled() is true.
 */
package com.dalveren.app.ui.home.native_home.view.flashsales

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.garena.android.appkit.tools.helper.DisplayHelper
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.ui.home.native_home.configs.HomePageConfigure
import com.dalveren.app.ui.home.native_home.model.freshsales.FlashSaleDetail
import com.dalveren.app.ui.home.native_home.model.freshsales.FlashSaleItem
import com.dalveren.app.ui.home.native_home.model.freshsales.FlashSaleLabel
import com.dalveren.br.R
import com.dalveren.design.util.TypefaceHelper
import com.dalveren.szconfigurationcenter.ConfigCenter

class FlashSaleProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {
    private val primaryTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val secondaryTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressRect = RectF()
    private val cornerRadius: Float

    private val halfwayIcon = resources.getDrawable(R.drawable.ic_flash_sale_halfway)
    private val sellingFastIcon = resources.getDrawable(R.drawable.ic_hot_fire)

    /**
     * This is computed on first access without synchronisation, so it must be read only from the
     * UI thread that draws the view. formatLabel uses it to keep the "n sold" label in its
     * original case.
     */
    private val isSpanishMexico: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        ShopeeApplication.getInstance().component.languageManager().languageTag() == "es-MX"
    }

    /**
     * These placeholder values give onDraw an item to read before setData is called.
     */
    var saleInfo = FlashSaleItem(
        "",
        "",
        "",
        "",
        "",
        null,
        "",
        null,
        0,
        0L,
        "",
        0,
        0,
        0,
        0,
        0L,
        0L,
        FlashSaleDetail(
            ColorInfo(
                "",
                "",
                "",
                "",
                ""
            ),
            FlashSaleLabel(
                "",
                12,
                "",
                16
            )
        ),
        false,
        "",
        "",
        "",
        null,
        false,
        false,
        null,
        null,
        false,
        -1,
        false,
        false
    )

    /**
     * This field is replaced only when every colour in setData parses. onDraw reads isHighlighted
     * and iconRes from it to decide whether to draw the fill and which icon to draw.
     */
    private var colorInfo = ColorInfo(
        "",
        "",
        "",
        "",
        ""
    )

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#E8E8E8")
    }

    /**
     * SRC_IN keeps fill pixels only where the layer already holds the rounded track. The fill
     * rectangle has square ends, but it takes the track's rounded corners.
     */
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }

    /**
     * These are the default gradient ends. setData overrides each one whose string is non-empty.
     */
    private var startColor = Color.parseColor("#EB1717")
    private var endColor = Color.parseColor("#FFB000")
    /**
     * This value is recomputed in each onDraw as one third of the height. The bar fills the lower
     * two thirds of the view.
     */
    private var barTop = 0f

    init {
        cornerRadius = resources.getDimensionPixelOffset(R.dimen.dp6).toFloat()

        /* text paint */
        primaryTextPaint.apply {
            color = Color.WHITE
            // The size is 10dp converted to pixels: at density 3 it is 30px.
            textSize = 10 * resources.displayMetrics.density
            textAlign = Paint.Align.CENTER
            typeface = TypefaceHelper.getTypeface(4)
            setShadowLayer(
                DisplayHelper.SHADOW_RADIUS,
                0f,
                0f,
                context.resources.getColor(R.color.black06)
            )
        }
        secondaryTextPaint.apply {
            color = context.resources.getColor(R.color.black54)
            textSize = 10 * resources.displayMetrics.density
            textAlign = Paint.Align.CENTER
            typeface = TypefaceHelper.getTypeface(0)
            setShadowLayer(
                DisplayHelper.SHADOW_RADIUS,
                0f,
                0f,
                context.resources.getColor(R.color.black06)
            )
        }
    }

    private fun getSellingFastStr(): String {
        return ConfigCenter.getString(R.string.label_flashsale_selling_fast)
    }

    private fun getOnlyLeftStr(): String {
        return ConfigCenter.getFormattedString(R.string.label_flashsale_only_left, saleInfo.stockLeft)
    }

    private fun getSoldOutText(): String {
        // Long division truncates before Math.floor, so both values are whole units. For example,
        // 5400 gives diffInHour 1 and a division result of 90, and 90 gives 0 and 1.
        val diffSecond: Long = saleInfo.endTime - saleInfo.startTime
        var diffValueString = ""

        val diffInHour: Int =
            Math.floor((diffSecond / 3600).toDouble()).toInt()

        // The minute count is clamped to at least 1, so a duration under two minutes uses the
        // singular minute string.
        val diffInMin: Int = if (Math.floor((diffSecond / 60).toDouble()) > 1) {
            Math.floor((diffSecond / 60).toDouble()).toInt()
        } else {
            1
        }

        // Two or more hours uses the plural-hours string, and exactly one hour uses the one-hour
        // string. Only durations under an hour fall through to the minute strings, so 5400 reads
        // as one hour, not 90 minutes.
        if (diffInHour > 1 || diffInHour > 1) {
            diffValueString = ConfigCenter.getFormattedString(R.string.label_flash_sale_amount_sold_out_in_n_hours, saleInfo.soldCount, diffInHour)
        } else if (diffInHour == 1) {
            diffValueString = ConfigCenter.getFormattedString(R.string.label_flash_sale_amount_sold_out_in_1_hour, saleInfo.soldCount, diffInHour)
        } else if (diffInMin == 1) {
            diffValueString = ConfigCenter.getFormattedString(R.string.flash_sale_sold_out_minute_hint_singular, saleInfo.soldCount)
        } else {
            diffValueString = ConfigCenter.getFormattedString(R.string.flash_sale_sold_out_minute_hint, saleInfo.soldCount, diffInMin)
        }
        return diffValueString
    }

    /**
     * This is the minimum fill fraction for stock of 10 or more in org style. Progress up to this
     * value also reads as selling fast.
     */
    private fun getXRevamp(): Float {
        return 0.05f
    }

    /**
     * This is the upper bound of the second selling-fast band in the org-style label table.
     */
    private fun getYRevamp(): Float {
        return 0.1f
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // barTop is set before the null check, so it tracks the current height even when nothing
        // is drawn.
        barTop = height / 3f

        if (canvas == null) return

        // A sold-out item draws only this text, with no track, fill or icon.
        if (saleInfo.isSoldOut) {
            val drawText = getSoldOutText()
            // Subtracting (ascent+descent)/2 centres the glyphs on a line. Adding barTop/2 moves
            // that line to the bar's centre: with height 60, barTop is 20 and the bar centre is
            // 40, which is 30 plus 10.
            canvas.drawText(
                drawText,
                (canvas.width / 2).toFloat(),
                (canvas.height / 2).toFloat() - (secondaryTextPaint.ascent() + secondaryTextPaint.descent()) / 2 + barTop / 2,
                secondaryTextPaint
            )
            return
        }

        // For example, 30 sold of 120 gives 0.25. This raw value, not the clamped width, drives
        // the label and icon choices below.
        val progress = saleInfo.soldCount.toFloat() / saleInfo.totalStock

        // The offscreen layer covers only the bar area. SRC_IN then composites the fill against
        // the track alone, and restoreToCount merges the result back.
        val layer = canvas.saveLayer(RectF(0f, barTop, width.toFloat(), height.toFloat()), null, Canvas.ALL_SAVE_FLAG)

        // For example, in org style a stock of 200 with progress 0.02 fills 0.05, and a stock of 8
        // with progress 0.3 fills 0.85. No upper clamp is applied.
        val maxWidthValue = if (HomePageConfigure.isOrgCardStyleEnabled()) {
            if (saleInfo.totalStock >= 10) {
                // for the quantity >= 10, the progress computation is normal but the min value should not be less than the x revamp value
                if (progress <= getXRevamp()) getXRevamp() else progress
            } else {
                // for the quantity < 10, the progress value should not be less than 0.85
                if (progress <= 0.85f) 0.85f else progress
            }
        } else {
            progress
        }
        progressRect.set(0f, barTop, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, backgroundPaint)

        // The fill is drawn only for highlighted colour info; otherwise just the track shows.
        if (colorInfo.isHighlighted) {
            progressRect.set(0f, barTop, width.toFloat() * maxWidthValue, height.toFloat())
            // The gradient spans the whole view diagonally, so a short fill shows only colours
            // near startColor. A new shader is allocated on each draw.
            progressPaint.shader = LinearGradient(
                0f,
                0f,
                width.toFloat(),
                height.toFloat(),
                startColor,
                endColor,
                Shader.TileMode.CLAMP
            )
            canvas.drawRect(progressRect, progressPaint)
        }

        canvas.restoreToCount(layer)

        // draw text
        if (saleInfo.textInfo != null) {
            // onDraw does not return after this label, so the icon and label branch below still
            // runs on the same canvas.
            val textInfo = saleInfo.textInfo
            val text = textInfo!!.text.uppercase(ShopeeApplication.getInstance().component.languageManager().currentLocale())

            canvas.drawText(
                text,
                (canvas.width / 2).toFloat(),
                (canvas.height / 2).toFloat() - (primaryTextPaint.ascent() + primaryTextPaint.descent()) / 2 + barTop / 2,
                primaryTextPaint
            )
        }

        // draw custom icon
        val iconRes = colorInfo.iconRes
        // A null iconRes selects the built-in label and icon logic, -1 draws nothing more, and any
        // other value is loaded as a drawable resource.
        if (iconRes != null) {
            // -1 means no custom icon
            if (iconRes != -1) {
                val icon = ContextCompat.getDrawable(context, iconRes)
                if (icon != null) {
                    drawIcon(canvas, icon)
                }
            }
        } else {
            if (HomePageConfigure.isOrgCardStyleEnabled()) {
                // draw text and icon
                val textValue = when {
                    saleInfo.totalStock >= 10 -> {
                        when {
                            progress in 0f..getXRevamp() -> {
                                getSellingFastStr()
                            }
                            progress > getXRevamp() && progress <= getYRevamp() -> {
                                getSellingFastStr()
                            }
                            progress > getYRevamp() && progress <= 0.85f -> {
                                if (saleInfo.soldCount < 10) {
                                    /* when sold quantity < 10, show the selling fast label */
                                    getSellingFastStr()
                                } else {
                                    ConfigCenter.getFormattedString(R.string.label_flashsale_n_sold, saleInfo.soldCount)
                                }
                            }
                            progress > 0.85f -> {
                                ConfigCenter.getString(R.string.label_flashsale_selling_out)
                            }
                            else -> {
                                getSellingFastStr()
                            }
                        }
                    }
                    else -> {
                        getOnlyLeftStr()
                    }
                }
                val text = formatLabel(textValue)
                canvas.drawText(
                    text,
                    (canvas.width / 2).toFloat(),
                    (canvas.height / 2).toFloat() - (primaryTextPaint.ascent() + primaryTextPaint.descent()) / 2 + barTop / 2,
                    primaryTextPaint
                )

                // The last two branches together cover every soldCount, so any progress above 0.5
                // draws the icon. For example, 60 of 100 shows it, and so does any stock under 10.
                val drawIconWhenSellingOut: Boolean = when {
                    progress > 0.85f -> true
                    saleInfo.totalStock < 10 -> true
                    saleInfo.totalStock >= 10 && saleInfo.soldCount < 10 && progress > 0.5f && progress <= 1f -> true
                    saleInfo.totalStock >= 10 && saleInfo.soldCount >= 10 && progress > 0.5f && progress <= 1f -> true
                    else -> false
                }

                if (drawIconWhenSellingOut) {
                    val otherIcon = sellingFastIcon
                    drawIcon(canvas, otherIcon)
                }
            } else {
                // draw text and icon
                val textValue = if (progress.toDouble() >= 1) {
                    getSoldOutText()
                } else if (progress.toDouble() >= 0.85) {
                    ConfigCenter.getString(R.string.label_flashsale_selling_out)
                } else {
                    ConfigCenter.getFormattedString(R.string.label_flashsale_n_sold, saleInfo.soldCount)
                }
                val text = formatLabel(textValue)

                canvas.drawText(
                    text,
                    (canvas.width / 2).toFloat(),
                    (canvas.height / 2).toFloat() - (primaryTextPaint.ascent() + primaryTextPaint.descent()) / 2 + barTop / 2,
                    primaryTextPaint
                )
                // draw half-way icon
                if (progress.toDouble() >= 0.5 && progress.toDouble() < 1) {
                    val otherIcon = halfwayIcon
                    drawIcon(canvas, otherIcon)
                }
            }
        }
    }

    fun drawIcon(canvas: Canvas, drawable: Drawable) {
        // draw the icon scaled to the view height
        canvas.translate(0f, 0f)
        val h = height
        val intrinsicHeight = drawable.intrinsicHeight
        // Int division truncates the scale. Height 48 with an intrinsic height of 24 doubles the
        // icon, height 40 keeps it at 1x, and a view shorter than the icon gives empty bounds. The
        // icon is anchored at the top-left corner.
        val ratio = h / intrinsicHeight
        drawable.setBounds(
            0,
            0,
            drawable.intrinsicWidth * ratio,
            drawable.intrinsicHeight * ratio
        )
        drawable.draw(canvas)
    }

    fun formatLabel(label: String): String {
        val cantSold = ConfigCenter.getFormattedString(R.string.label_flashsale_n_sold, saleInfo.soldCount)
        // The "n sold" string is rebuilt with the same soldCount to recognise that label. Only in
        // es-MX does it keep its case; every other label is uppercased in the default locale.
        return if (isSpanishMexico && label == cantSold) {
            label
        } else {
            label.uppercase(java.util.Locale.getDefault())
        }
    }

    /**
     * Only the primary paint changes, and the new size takes effect on the next draw; the
     * secondary sold-out text stays at 10dp.
     */
    fun setCompactText(value: Boolean) {
        if (value) {
            primaryTextPaint.textSize = com.libra.c.a(8.0).toFloat()
        } else {
            primaryTextPaint.textSize = com.libra.c.a(10.0).toFloat()
        }
    }

    fun setData(fs: FlashSaleItem) {
        // saleInfo is assigned before the try block. The new item is therefore drawn even if a
        // colour fails to parse, but colorInfo then keeps its previous value.
        saleInfo = fs
        try {
            val colorInfo = fs.detail.colorInfo
            // Empty strings are skipped. Color.parseColor throws on a malformed string, which
            // stops the remaining assignments; colours set before the failure stay applied.
            if (colorInfo.backgroundColor.isNotEmpty()) {
                // In org style, a highlighted item uses a fixed track colour instead of its
                // backgroundColor.
                if (HomePageConfigure.isOrgCardStyleEnabled() && colorInfo.isHighlighted) {
                    backgroundPaint.color = Color.parseColor("#F5C1B6")
                } else {
                    backgroundPaint.color = Color.parseColor(colorInfo.backgroundColor)
                }
            }
            if (colorInfo.primaryTextColor.isNotEmpty()) {
                primaryTextPaint.color = Color.parseColor(colorInfo.primaryTextColor)
            }
            if (colorInfo.secondaryTextColor.isNotEmpty()) {
                secondaryTextPaint.color = Color.parseColor(colorInfo.secondaryTextColor)
            }
            if (colorInfo.startColor.isNotEmpty()) {
                startColor = Color.parseColor(colorInfo.startColor)
            }
            if (colorInfo.endColor.isNotEmpty()) {
                endColor = Color.parseColor(colorInfo.endColor)
            }
            this.colorInfo = colorInfo
        } catch (e: Exception) {
        }
        // This schedules onDraw so the new item and colours appear.
        invalidate()
    }
}
