/*
 * Shows a single voucher as a small promotion label. bindVoucher turns the voucher's type and
 * amounts into one line of text and picks a red or green, exclusive or plain style through
 * applyLabelStyle. formatDiscountText renders a money amount in the region's currency format.
 * fitToWidth checks the label against an available width: it hides the label when the name tag and
 * minimum padding would not fit, and otherwise caps the content text's width. The binding is built
 * lazily, and fitToWidth reads tvName's measured width, which needs a prior measure pass.
 */
package com.dalveren.live.livestreaming.feature.product.view.optimization.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.dalveren.br.R
import com.dalveren.live.livestreaming.common.view.LSRobotoTextView
import com.dalveren.live.livestreaming.databinding.PromotionLabelVoucherBinding
import com.dalveren.live.livestreaming.feature.voucher.data.entity.VoucherEntity
import com.dalveren.live.livestreaming.util.CurrencyUtils
import com.dalveren.live.livestreaming.util.ListUtils
import com.dalveren.live.livestreaming.util.ResourceUtils
import com.dalveren.live.livestreaming.util.shopee.ShopeeRegionUtils
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils
import kotlin.math.ceil

class PromotionLabelVoucherView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Red serves type 0 and cashback vouchers, and green serves free-shipping and type 6 vouchers.
     * The exclusive variants add the visible name tag.
     */
    enum class LabelStyle {
        RED_EXCLUSIVE,
        GREEN_EXCLUSIVE,
        RED_NOT_EXCLUSIVE,
        GREEN_NOT_EXCLUSIVE,
    }

    private val viewBindingLazy: Lazy<PromotionLabelVoucherBinding> = lazy {
        // The layout is inflated detached and then added, so its root becomes a single child of
        // this view rather than merging into it.
        val root = LayoutInflater.from(context).inflate(R.layout.live_streaming_promotion_label_voucher_layout, this, false)
        addView(root)
        val rootLayout = root as ConstraintLayout
        // Looks up a child of the inflated layout, failing on the first missing view
        fun <T : View> requireView(id: Int): T =
            root.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        val tvContent = requireView<LSRobotoTextView>(R.id.tv_content)
        val tvName = requireView<LSRobotoTextView>(R.id.tv_name)
        // The inflated root fills both of the first two binding slots.
        PromotionLabelVoucherBinding(rootLayout, rootLayout, tvContent, tvName)
    }
    private val mViewBinding: PromotionLabelVoucherBinding
        get() = viewBindingLazy.value

    fun bindVoucher(voucherItem: VoucherEntity?) {
        // A null voucher hides the whole label. A later non-null bind shows it again.
        if (voucherItem == null) {
            isVisible = false
            return
        }
        // The text stays empty for voucher types other than 0, 1, 2 and 6, and when a failure
        // comes before assignment. In those cases the label is shown with no content and keeps
        // whatever style an earlier bind applied.
        var text = ""
        // Failures while formatting or styling are ignored; the label is still shown
        when (voucherItem.voucherType) {
            0 -> runCatching {
                val discountText: String
                val hasDiscountValue: Boolean
                // A fixed amount wins over a percentage. With discount_value "0" and
                // discountPercentage 15, the text uses the formatted 15 percent. With neither set,
                // the off string gets an empty argument.
                if (!ListUtils.isEmpty(voucherItem.discount_value) && "0" != voucherItem.discount_value) {
                    discountText = formatDiscountText(voucherItem.discount_value)
                    hasDiscountValue = true
                } else {
                    discountText = if (voucherItem.discountPercentage > 0) {
                        CurrencyUtils.formatDiscountPercent(voucherItem.discountPercentage)
                    } else {
                        ""
                    }
                    hasDiscountValue = false
                }
                // The Taiwan wording is used only for fixed amounts. A Taiwan percentage discount
                // still uses the general off string.
                text = if (ShopeeRegionUtils.isTaiwan() && hasDiscountValue) {
                    ResourceUtils.formatString(R.string.live_streaming_off_tw, discountText)
                } else {
                    ResourceUtils.formatString(R.string.live_streaming_off, discountText)
                }
                // Text is assigned before styling, so a failure in applyLabelStyle keeps the new
                // text but may leave the previous style.
                applyLabelStyle(if (voucherItem.isExclusive) LabelStyle.RED_EXCLUSIVE else LabelStyle.RED_NOT_EXCLUSIVE)
            }
            1 -> runCatching {
                // A cashbackPercentage of 5 gives the argument "5%", which is inserted as is into
                // the cashback string.
                text = ResourceUtils.formatString(R.string.live_streaming_cashback, "${voucherItem.cashbackPercentage}%")
                applyLabelStyle(if (voucherItem.isExclusive) LabelStyle.RED_EXCLUSIVE else LabelStyle.RED_NOT_EXCLUSIVE)
            }
            2 -> runCatching {
                // Free-shipping text takes no argument, and only the Philippines gets its own
                // string.
                text = if (ShopeeRegionUtils.isPhilippines()) {
                    ResourceUtils.getString(R.string.live_streaming_voucher_freeshipping_PH)
                } else {
                    ResourceUtils.getString(R.string.live_streaming_voucher_freeshipping)
                }
                applyLabelStyle(if (voucherItem.isExclusive) LabelStyle.GREEN_EXCLUSIVE else LabelStyle.GREEN_NOT_EXCLUSIVE)
            }
            // The text rules are the same as for type 0, but the label is styled green.
            6 -> runCatching {
                val discountText: String
                val hasDiscountValue: Boolean
                if (!ListUtils.isEmpty(voucherItem.discount_value) && "0" != voucherItem.discount_value) {
                    discountText = formatDiscountText(voucherItem.discount_value)
                    hasDiscountValue = true
                } else {
                    discountText = if (voucherItem.discountPercentage > 0) {
                        CurrencyUtils.formatDiscountPercent(voucherItem.discountPercentage)
                    } else {
                        ""
                    }
                    hasDiscountValue = false
                }
                text = if (ShopeeRegionUtils.isTaiwan() && hasDiscountValue) {
                    ResourceUtils.formatString(R.string.live_streaming_off_tw, discountText)
                } else {
                    ResourceUtils.formatString(R.string.live_streaming_off, discountText)
                }
                applyLabelStyle(if (voucherItem.isExclusive) LabelStyle.GREEN_EXCLUSIVE else LabelStyle.GREEN_NOT_EXCLUSIVE)
            }
        }
        mViewBinding.tvContent.text = text
        isVisible = true
    }

    /**
     * Empty input gives an empty string. Taiwan and the default case put the currency symbol in
     * front of the formatted number, with Taiwan using its own number format. Regions flagged as
     * formatting without a prefix let formatPriceWithSymbol place the symbol.
     */
    fun formatDiscountText(discount: String): String {
        return if (ListUtils.isEmpty(discount)) {
            ""
        } else {
            if (ShopeeRegionUtils.isTaiwan()) {
                CurrencyUtils.getCurrencySymbol() + CurrencyUtils.formatTwPrice(discount)
            } else if (ShopeeRegionUtils.isPriceFormatWithoutPrefix()) {
                CurrencyUtils.formatPriceWithSymbol(discount)
            } else {
                CurrencyUtils.getCurrencySymbol() + CurrencyUtils.formatPrice(discount)
            }
        }
    }

    /**
     * Exclusive styles show tvName with the live-only text, on a background the same colour as the
     * content text. Non-exclusive styles only swap the outline background and content colour and
     * hide tvName, leaving its earlier text and colours in place.
     */
    fun applyLabelStyle(labelStyle: LabelStyle) {
        mViewBinding.run {
            when (labelStyle) {
                LabelStyle.RED_EXCLUSIVE -> {
                    viewLabelBg.setBackgroundResource(R.drawable.live_streaming_promotion_label_voucher_bg_red)
                    tvName.setBackgroundColor(ResourceUtils.getColor(R.color.color_live_streaming_badge_background))
                    tvName.setTextColor(ResourceUtils.getColor(R.color.white))
                    tvContent.setTextColor(ResourceUtils.getColor(R.color.color_live_streaming_badge_background))
                    tvName.text = ResourceUtils.getString(R.string.live_streaming_voucher_live_only)
                    tvName.isVisible = true
                }
                LabelStyle.GREEN_EXCLUSIVE -> {
                    viewLabelBg.setBackgroundResource(R.drawable.live_streaming_promotion_label_voucher_bg_green)
                    tvName.setBackgroundColor(ResourceUtils.getColor(R.color.color_live_streaming_ship_voucher_text))
                    tvName.setTextColor(ResourceUtils.getColor(R.color.white))
                    tvContent.setTextColor(ResourceUtils.getColor(R.color.color_live_streaming_ship_voucher_text))
                    tvName.text = ResourceUtils.getString(R.string.live_streaming_voucher_live_only)
                    tvName.isVisible = true
                }
                LabelStyle.RED_NOT_EXCLUSIVE -> {
                    viewLabelBg.setBackgroundResource(R.drawable.live_streaming_promotion_label_voucher_bg_red_empty)
                    tvContent.setTextColor(ResourceUtils.getColor(R.color.color_live_streaming_badge_background))
                    tvName.isVisible = false
                }
                LabelStyle.GREEN_NOT_EXCLUSIVE -> {
                    viewLabelBg.setBackgroundResource(R.drawable.live_streaming_promotion_label_voucher_bg_green_empty)
                    tvContent.setTextColor(ResourceUtils.getColor(R.color.color_live_streaming_ship_voucher_text))
                    tvName.isVisible = false
                }
            }
        }
    }

    /**
     * Returns false and hides the label when parentWidth is below the name tag width plus labelGap
     * plus labelMinPadding. Otherwise it caps tvContent so that name, gap and content fit. At
     * density 3, labelGap is 26 and labelMinPadding is 30. With a 100 px name tag, a width of 140
     * hides the label (140 < 156), and a width of 200 gives a max width of 200 - 100 - 26 = 74. A
     * true result does not make a hidden label visible again.
     */
    fun fitToWidth(parentWidth: Int): Boolean {
        val nameViewWidth = if (mViewBinding.tvName.isVisible) {
            mViewBinding.tvName.measuredWidth
        } else {
            0
        }
        if (parentWidth < nameViewWidth + labelGap + labelMinPadding) {
            isVisible = false
            return false
        }
        mViewBinding.tvContent.maxWidth = parentWidth - nameViewWidth - labelGap
        return true
    }

    companion object {
        /**
         * Both values are computed once, when the companion is first used. The gap is rounded up
         * while the padding is truncated.
         */
        val labelGap = ceil(DensityUtils.dpToPx(8.5f)).toInt()
        val labelMinPadding = DensityUtils.dpToPx(10f).toInt()
    }

}
