/*
 * Shows one product as a fixed-size card: product image, out-of-stock mask, sort index, name,
 * promotion or popularity label, action buttons, and current and pre-discount prices. The child
 * views come from a binding that is inflated lazily by ProductCardViewBindingFactory the first
 * time the binding is used. bindProduct first clears the label state left by an earlier call, then
 * stores the product, card type and outer listener and fills every child from the product. Clicks
 * and popularity-track requests from the card and its children reach this view as a
 * ProductCardClickListener, which passes them on to the listener stored by the most recent
 * bindProduct.
 */
package com.dalveren.live.livestreaming.feature.product.view.optimization.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.dalveren.br.R
import com.dalveren.live.livestreaming.ImageLoaderHolder
import com.dalveren.live.livestreaming.anchor.voucher.vouchermanager.view.VoucherLinkSpan
import com.dalveren.live.livestreaming.databinding.ProductCardItemBinding
import com.dalveren.live.livestreaming.feature.product.PriceBeforeStyle
import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity
import com.dalveren.live.livestreaming.feature.product.convertPrice
import com.dalveren.live.livestreaming.feature.product.getCardPriceText
import com.dalveren.live.livestreaming.feature.product.view.PromotionLabelCallbacks.PromotionLabelCallback
import com.dalveren.live.livestreaming.feature.product.view.optimization.ProductCardCallback
import com.dalveren.live.livestreaming.feature.product.view.optimization.ProductCardClickListener
import com.dalveren.live.livestreaming.feature.product.view.optimization.ProductCardTrackParams
import com.dalveren.live.livestreaming.feature.product.view.optimization.ProductCardType
import com.dalveren.live.livestreaming.feature.voucher.data.entity.PopularityLabelType
import com.dalveren.live.livestreaming.util.ListUtils
import com.dalveren.live.livestreaming.util.ResourceUtils
import com.dalveren.live.livestreaming.util.CurrencyUtils
import com.dalveren.live.livewrapper.abtest.AbTestConfig
import com.dalveren.live.livewrapper.abtest.DrawableSetUtils
import com.dalveren.sdk.SdkTextUtils
import com.dalveren.sz.livelogreport.UrlUtils
import com.dalveren.sz.szwidget.roboto.RobotoTypefaces
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils

/**
 * The card passes itself as the listener to its promotion label layout and button layout, so their
 * callbacks come back here and are relayed through forwardProductInfo and applyPopularityTrack.
 */
@SuppressLint("ViewConstructor")
open class BaseProductCardView: ConstraintLayout,
    ProductCardClickListener {

    companion object {
        /**
         * Passed as defStyleAttr by the two-argument constructor, so no default style attribute is
         * applied.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * The first access inflates the card layout into this view and collects its children; a
     * missing child throws NullPointerException from the factory at that point. Because the
     * constructor does not touch the binding, inflation waits until resetButtons or bindProduct
     * runs.
     */
    private val mViewBinding: ProductCardItemBinding by lazy(ProductCardViewBindingFactory(context, this))

    /**
     * Replaced on every bindProduct; while it is null, clicks and popularity tracks are dropped.
     */
    var outerOnProductCardClickListener: ProductCardClickListener? = null

    var mProductItem: ProductInfoEntity? = null

    var refresh: Boolean = false                                         // When true, popularity track events are not forwarded

    var mProductCardType: ProductCardType = ProductCardType.NoButton

    /**
     * The tracking key for the popularity label currently shown, or empty when none is shown;
     * applyPopularityTrack copies it into the outgoing track params.
     */
    var popularityTypeForTrack = ""

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, DEFAULT_VALUE)

    /**
     * Gives the card fixed layout params of 300dp by 118dp with 3dp start and end margins, plus
     * 4dp padding on every side.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        val layoutParams = LayoutParams(DensityUtils.dpToPx(300f).toInt(), DensityUtils.dpToPx(118f).toInt()).also {
            it.marginStart = DensityUtils.dpToPx(3f).toInt()
            it.marginEnd = DensityUtils.dpToPx(3f).toInt()
        }
        val padding = DensityUtils.dpToPx(4f).toInt()
        setPadding(padding,padding, padding, padding)
        setLayoutParams(layoutParams)
    }

    /**
     * Restores the button layout by playing its ask-host transition.
     */
    final fun resetButtons() {
        mViewBinding.btnLayout.playAskHostTransition()
    }

    /**
     * Rebinds the whole card to productItem, so the same view can show a new product without
     * keeping text or visibility from the previous call.
     */
    @SuppressLint("SetTextI18n")
    fun bindProduct(productCardType: ProductCardType, productItem: ProductInfoEntity, timestamp: Long, clickListener: ProductCardClickListener?, refresh: Boolean, callback: PromotionLabelCallback?) {
        // Clearing the labels and tracking key first keeps a popularity label or key from an
        // earlier product on screen when the new product has none.
        mViewBinding.layoutPromotionLabels.resetLabels()
        this.popularityTypeForTrack = ""
        mViewBinding.tvPopularityLabels.text = ""
        mViewBinding.tvPopularityLabels.isVisible = false

        this.refresh = refresh
        mProductCardType = productCardType
        mProductItem = productItem
        this.outerOnProductCardClickListener = clickListener
        // mProductItem was assigned a non-null value just above, so this block runs on every call.
        mProductItem?.let {
            val ivProductItem = mViewBinding.ivProductItem
            if (!ListUtils.isEmpty(it.image)) {
                val url = UrlUtils.toImageUrl(it.image)
                val request = ImageLoaderHolder.getImageLoader()
                    .with(context)
                    .load(url)
                request.placeholder(R.drawable.live_streaming_ic_list_product_default)
                request.error(R.drawable.live_streaming_ic_list_product_default)
                request.into(ivProductItem)
            } else {
                val defaultDrawable: Drawable = ResourceUtils.getDrawable(R.drawable.live_streaming_ic_list_product_default)!!
                // Assigns the default drawable only when the image view is not already showing it.
                if (!DrawableSetUtils.isSameDrawable(defaultDrawable, ivProductItem)) {
                    ivProductItem.setImageDrawable(defaultDrawable)
                }
            }
            if (it.needShowEmptyStockMask()) {
                mViewBinding.rtProductItemEmptyStockMask.isVisible = true
            } else {
                mViewBinding.rtProductItemEmptyStockMask.isVisible = false
            }
            val indicator = mViewBinding.tvProductSort
            indicator.isVisible = true
            // Worked examples: id 12345 shows "9999+", id 42 shows "42", and an id of 0 or below
            // hides the indicator and leaves its text empty.
            val sortText = if (it.id > 9999) {
                "9999+"
            } else if (it.id > 0) {
                it.id.toString()
            } else {
                indicator.isVisible = false
                ""
            }
            indicator.text = sortText

            // Null label lists count as empty. The name gets two lines only when both the
            // promotion and popularity lists are empty; otherwise it gets one line so a label fits
            // below.
            val promotionLabels = it.label.promotionLabels ?: ArrayList()

            // === Popularity ===
            val popularityLabels = it.label.popularityLabels ?: ArrayList()

            // === Name ===
            mViewBinding.tvName.maxLines =
                if (promotionLabels.isEmpty()) {
                    if (popularityLabels.isEmpty()) {
                        2
                    } else {
                        1
                    }
                } else {
                    1
                }
            // Only Product cards put a badge in front of the name: tvHot is drawn into a bitmap
            // that replaces the leading "#". Any failure while building the badge falls back to
            // the plain name.
            if (mProductCardType == ProductCardType.Product) {
                try {
                    // Span 第一个字符“#”
                    val sb = SpannableStringBuilder("# ${it.name}")
                    val robotoTypefaceMedium = RobotoTypefaces.getTypeface(context, 5)
                    mViewBinding.tvHot.typeface = robotoTypefaceMedium
                    // This call lays out tvHot, so the width and height read for the span bounds
                    // just below are the freshly measured ones.
                    val viewBmp = createBitmapFromView(mViewBinding.tvHot)
                    val drawable: Drawable = BitmapDrawable(resources, viewBmp)
                    val spanBounds  = Rect(
                        0,
                        0,
                        mViewBinding.tvHot.width,
                        mViewBinding.tvHot.height
                    )
                    drawable.bounds = spanBounds
                    val span = VoucherLinkSpan(drawable)
                    sb.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    mViewBinding.tvName.text = sb
                } catch (e: Throwable) {
                    mViewBinding.tvName.text = it.name
                }
            } else {
                mViewBinding.tvName.text = it.name
            }
            // Tapping the close icon and tapping anywhere else on the card both forward a
            // SINGLE_CLICK for this product.
            mViewBinding.ivClose.setOnClickListener {
                forwardProductInfo(productItem, ProductCardCallback.SINGLE_CLICK)
            }
            this.setOnClickListener {
                forwardProductInfo(productItem, ProductCardCallback.SINGLE_CLICK)
            }

            // Promotion labels are limited to 206dp wide and report back through this card.
            mViewBinding.layoutPromotionLabels.setMaxWidth(DensityUtils.dpToPx(206f).toInt())
            mViewBinding.layoutPromotionLabels.bind(it, this, callback, null, PromotionLabelView.modeGlobalLayout)

            // A popularity label is considered only when there are no promotion labels. In group 2
            // the labels are tried in order, the first one that yields a non-empty string is shown
            // and the loop stops. Each pass overwrites popularityTypeForTrack, so afterwards it
            // holds the key of the shown label, or is empty if none qualified.
            if (promotionLabels.isEmpty()) {
                if (popularityLabels.isNotEmpty()) {
                    if (AbTestConfig.popularityLabelGroup == 2) {
                        var popularityStr: String
                        for (popularityLabel in popularityLabels) {
                            when {
                                popularityLabel.type == PopularityLabelType.star_rate.value -> {
                                    this.popularityTypeForTrack = "five_star_rating"
                                    popularityStr = ResourceUtils.formatString(R.string.live_streaming_item_card_five_star_rating,
                                        SdkTextUtils.formatNumber(popularityLabel.star_count.toString()))
                                }
                                popularityLabel.type == PopularityLabelType.rank.value -> {
                                    // Rank examples: index 3 uses the top-best-selling text that
                                    // includes the index; index 15 uses the rank-in text; index 25
                                    // gives an empty string and the loop moves on. Any index below
                                    // 1 also falls into the second branch because it is under 20.
                                    popularityStr = if (popularityLabel.item_rank_idx in 1..10) {
                                        this.popularityTypeForTrack = "top_products"
                                        ResourceUtils.formatString(R.string.live_streaming_item_card_top_best_selling,
                                            popularityLabel.item_rank_idx,
                                            popularityLabel.item_rank_name,
                                            popularityLabel.item_rank_cluster)
                                    } else if (popularityLabel.item_rank_idx < 20) {
                                        this.popularityTypeForTrack = "top_products"
                                        ResourceUtils.formatString(R.string.live_streaming_item_card_rank_in_best_selling,
                                            popularityLabel.item_rank_name,
                                            popularityLabel.item_rank_cluster)
                                    }
                                    else {
                                        this.popularityTypeForTrack = ""
                                        ""
                                    }
                                }
                                popularityLabel.type == PopularityLabelType.sold_cnt.value -> {
                                    this.popularityTypeForTrack = "sales_info"
                                    popularityStr = ResourceUtils.formatString(R.string.live_streaming_item_card_sales,
                                        SdkTextUtils.formatNumber(popularityLabel.sold.toString()))
                                }
                                else -> {
                                    this.popularityTypeForTrack = ""
                                    popularityStr = ""
                                }
                            }
                            if (TextUtils.isEmpty(popularityStr)) {
                                mViewBinding.tvPopularityLabels.text = ""
                                mViewBinding.tvPopularityLabels.isVisible = false
                            } else {
                                mViewBinding.tvPopularityLabels.text = popularityStr
                                mViewBinding.tvPopularityLabels.isVisible = true
                                break
                            }
                        }
                    } else {
                        // Outside group 2, the popularity text is cleared and the promotion label
                        // layout is hidden.
                        mViewBinding.tvPopularityLabels.text = ""
                        mViewBinding.layoutPromotionLabels.isVisible = false
                    }
                }
            }

            // Buttons are bound with this card as their listener, and timestamp is passed through
            // to them.
            mViewBinding.btnLayout.bindProductCard(mProductCardType, it, timestamp, this)

            // DiscountBefore
            var strDiscountBefore: CharSequence = ""
            val discountBeforeBuilder = SpannableStringBuilder()
            val priceBeforeTypeface = RobotoTypefaces.getTypeface(context, 0)
            // Missing price fields are replaced by "0" before conversion, and any exception leaves
            // the pre-discount text empty.
            try {
                val unit = CurrencyUtils.getCurrencySymbol()
                val priceBeforeStyle = PriceBeforeStyle(priceBeforeTypeface)
                val hasPrice = !ListUtils.isEmpty(it.price)
                val hasPriceMax = !ListUtils.isEmpty(it.price_max)
                val hasPriceMin = !ListUtils.isEmpty(it.price_min)
                val hasPriceBeforeDiscount = !ListUtils.isEmpty(it.price_before_discount)
                val price = convertPrice(
                    if (hasPrice) {
                        it.price
                    } else {
                        "0"
                    }
                )
                val priceMax = convertPrice(
                    if (hasPriceMax) {
                        it.price_max
                    } else {
                        "0"
                    }
                )
                val priceMin = convertPrice(
                    if (hasPriceMin) {
                        it.price_min
                    } else {
                        "0"
                    }
                )
                val priceBeforeDiscount = convertPrice(
                    if (hasPriceBeforeDiscount) {
                        it.price_before_discount
                    } else {
                        "0"
                    }
                )
                // The pre-discount price is shown only for a single price, meaning max or min
                // converts to "0" or both are present and equal. It must also be present, non-zero
                // and different from the current price. Example: min 10 and max 20 is a range, so
                // nothing is shown; min = max = price = 10 with before-discount 15 shows the
                // currency symbol followed by the formatted 15.
                if ((("0" == priceMax) || ("0" == priceMin)) || (hasPriceMax && (priceMax == priceMin))) {
                    val textBeforeDiscount = CurrencyUtils.formatPrice(priceBeforeDiscount)
                    if (hasPriceBeforeDiscount && ("0" != priceBeforeDiscount) && (priceBeforeDiscount != price)) {
                        val strPrice = unit + textBeforeDiscount
                        strDiscountBefore = SpannableString(strPrice).apply {
                            this.setSpan(
                                priceBeforeStyle,
                                0,
                                this.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }
            } catch (e: Throwable) {
            }
            // A fresh builder is used on every bind, so the text is empty whenever the checks
            // above skip the pre-discount price.
            mViewBinding.tvDiscountBefore.text = discountBeforeBuilder.append(strDiscountBefore)
            // The current price text comes from getCardPriceText, rendered with Roboto typeface
            // index 3.
            mViewBinding.tvDiscount.text = SpannableStringBuilder().append(
                getCardPriceText(
                    it,
                    RobotoTypefaces.getTypeface(context, 3)
                )
            )
        }
    }

    // Renders the view at a fixed height of 12dp into a bitmap on a white background
    fun createBitmapFromView(view: View): Bitmap {
        // An unspecified width lets the view take its natural content width, while the height is
        // fixed at exactly 12dp.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(12f).toInt(), View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        // The bitmap has the measured size. A measured width of zero makes createBitmap throw
        // IllegalArgumentException, which bindProduct catches by showing the plain name.
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_4444)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return bitmap
    }

    /**
     * Passes the product and callback type on to the outer listener; nothing happens when no
     * listener is set.
     */
    final override fun forwardProductInfo(
        productInfoEntity: ProductInfoEntity,
        callback: ProductCardCallback?
    ) {
        outerOnProductCardClickListener?.forwardProductInfo(productInfoEntity, callback)
    }

    /**
     * Always stamps the current popularity key into trackParams, but forwards the track only when
     * refresh is false.
     */
    final override fun applyPopularityTrack(trackParams: ProductCardTrackParams) {
        trackParams.popularityType = popularityTypeForTrack
        if (refresh.not()) {
            outerOnProductCardClickListener?.applyPopularityTrack(trackParams)
        }
    }
}
