package com.dalveren.live.livestreaming.feature.product.view.optimization.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.dalveren.br.R
import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity
import com.dalveren.live.livestreaming.feature.product.view.PromotionLabelCallbacks.PromotionLabelCallback
import com.dalveren.live.livestreaming.feature.product.view.optimization.ProductCardClickListener
import com.dalveren.live.livestreaming.feature.product.view.optimization.ProductCardTrackParams
import com.dalveren.live.livestreaming.feature.voucher.data.entity.PromotionLabelType
import com.dalveren.live.livestreaming.feature.voucher.data.entity.VoucherEntity
import com.dalveren.live.livestreaming.util.CurrencyUtils
import com.dalveren.live.livestreaming.util.ResourceUtils

/**
 * The row of a product card's promotion labels: the first promotion label of the product (the streaming
 * price with its count-down, or the platform's upcoming or ongoing streaming price) and a voucher label,
 * within the row's maximum width.
 */
class PromotionLabelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var maxRowWidth = Int.MAX_VALUE

    private val timerLabel = PromotionLabelTimerView(context, null)
    private val pspLabel = PromotionPspLabelTimerView(context, null)
    private val voucherLabel = PromotionLabelVoucherView(context, null)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        listOf(timerLabel, pspLabel, voucherLabel).forEachIndexed { index, label ->
            val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            if (index > 0) {
                params.marginStart = PromotionLabelVoucherView.labelGap
            }
            addView(label, params)
            label.isVisible = false
        }
    }

    /** The row is never wider than [width] pixels. */
    fun setMaxWidth(width: Int) {
        maxRowWidth = width
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var spec = widthMeasureSpec
        if (maxRowWidth < MeasureSpec.getSize(widthMeasureSpec) || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            spec = MeasureSpec.makeMeasureSpec(maxRowWidth.coerceAtLeast(0), MeasureSpec.AT_MOST)
        }
        super.onMeasure(spec, heightMeasureSpec)
    }

    /** Hides every label and stops their count-downs. */
    fun resetLabels() {
        timerLabel.stopTimer()
        pspLabel.stopTimer()
        timerLabel.isVisible = false
        pspLabel.isVisible = false
        voucherLabel.isVisible = false
    }

    /**
     * Shows the product's labels and the voucher's, tells [listener] that the card shows them, and fits
     * the voucher label into the room the other labels leave: after the next layout pass in
     * [modeGlobalLayout], else at once. [callback] is told when a count-down runs out.
     */
    fun bind(
        info: ProductInfoEntity,
        listener: ProductCardClickListener?,
        callback: PromotionLabelCallback?,
        voucher: VoucherEntity?,
        mode: Int,
    ) {
        resetLabels()
        val label = info.label?.promotionLabels?.firstOrNull()
        if (label != null) when (label.type) {
            PromotionLabelType.stream_price.value -> {
                timerLabel.isVisible = true
                timerLabel.setLeftCount(label.stock)
                timerLabel.startCountdown(info.item_id, info.sp_end_time, callback)
            }
            PromotionLabelType.upcoming_platform_stream_price.value -> {
                if (label.start_time <= 0 || label.start_time >= CurrencyUtils.currentTimeMillis()) {
                    val price = if (TextUtils.isEmpty(label.text)) "" else
                        CurrencyUtils.getCurrencySymbol() + CurrencyUtils.formatPrice(label.text)
                    pspLabel.isVisible = true
                    pspLabel.applyStatusStyle(1, ResourceUtils.formatString(R.string.live_streaming_price_upcoming, price))
                    pspLabel.startCountdown(info.item_id, label.start_time, callback, info, true)
                }
            }
            PromotionLabelType.ongoing_platform_stream_price.value -> {
                if (label.end_time <= 0 || label.end_time >= CurrencyUtils.currentTimeMillis()) {
                    pspLabel.isVisible = true
                    pspLabel.applyStatusStyle(2, ResourceUtils.getString(R.string.live_streaming_price_psp))
                    pspLabel.startCountdown(info.item_id, label.end_time, callback, info, true)
                    pspLabel.setLeftCount(label.stock)
                }
            }
        }
        voucherLabel.bindVoucher(voucher)
        isVisible = timerLabel.isVisible || pspLabel.isVisible || voucherLabel.isVisible
        listener?.applyPopularityTrack(ProductCardTrackParams(info, null))
        if (!voucherLabel.isVisible) {
            return
        }
        if (mode == modeGlobalLayout) {
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    fitVoucherLabel()
                }
            })
        } else {
            measure(MeasureSpec.makeMeasureSpec(maxRowWidth, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED)
            fitVoucherLabel()
        }
    }

    /** The voucher label takes the width the row has left after the labels before it. */
    private fun fitVoucherLabel() {
        val used = listOf<View>(timerLabel, pspLabel).filter { it.isVisible }
            .sumOf { it.measuredWidth + PromotionLabelVoucherView.labelGap }
        voucherLabel.fitToWidth(maxRowWidth - used)
    }

    companion object {
        /** Fit the labels after the row's next layout pass. */
        const val modeGlobalLayout = 1
    }
}
