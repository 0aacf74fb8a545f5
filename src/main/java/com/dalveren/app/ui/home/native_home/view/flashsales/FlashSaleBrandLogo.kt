/*
 * Draws an image inside a white rounded-rectangle badge with a thin translucent outline. The logo
 * is masked to the badge's rounded corners through an offscreen layer.
 */
package com.dalveren.app.ui.home.native_home.view.flashsales

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.toBitmap
import com.garena.android.appkit.logging.Logger2
import com.dalveren.br.R

class FlashSaleBrandLogo @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val logoPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Used for the fill and the outline alike, so both share the same corners.
     */
    private val cornerRadius = resources.getDimensionPixelSize(R.dimen.dp18).toFloat()
    private val bounds = RectF()

    init {
        fillPaint.color = Color.WHITE
        logoPaint.color = Color.WHITE
        logoPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // The colour is ARGB, so this is a mostly transparent black outline.
        strokePaint.color = Color.parseColor("#23000000")
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = resources.getDimensionPixelSize(R.dimen.dp1).toFloat()
    }

    /**
     * This replaces the ImageView's own drawing. The drawable is scaled to the full view size
     * through toBitmap, and scaleType and the image matrix are ignored.
     */
    override fun onDraw(canvas: Canvas?) {
        canvas ?: return
        bounds.set(0F, 0F, width.toFloat(), height.toFloat())
        // The offscreen layer gives the white rounded fill as the destination. SRC_IN then keeps
        // logo pixels only where that fill exists, which crops the logo to the rounded corners.
        val offScreenBuffer = canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG)
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint)
        // A failure while turning the drawable into a bitmap is only logged. The white fill and
        // the outline are still drawn.
        try {
            val logoDrawable = drawable
            if (logoDrawable != null) {
                val logoBitmap = logoDrawable.toBitmap(width, height)
                canvas.drawBitmap(logoBitmap, 0F, 0F, logoPaint)
            }
        } catch (e: Exception) {
            Logger2.d(e)
        }
        canvas.restoreToCount(offScreenBuffer)
        // Drawn after the layer is restored, so the outline is not masked and sits over the edge
        // of the composited badge.
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, strokePaint)
    }
}
