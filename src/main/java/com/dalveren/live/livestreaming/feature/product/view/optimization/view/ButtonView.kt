/*
 * Renders the action area of a product card in a live stream. bindProductCard picks which button
 * groups to show from the card type and product, dims the buy and cart controls when needed, and
 * wires the buy, cart, arrow and ask-host controls to the given listener. playAskHostTransition
 * animates the ask-host button into its asked state. Both methods reach the children through one
 * lazily built binding, so the layout is inflated into the view on the first call to either. The
 * ask-host state comes from the shared LiveStreamingManager data store, keyed by item, shop and
 * session start time.
 */
package com.dalveren.live.livestreaming.feature.product.view.optimization.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.biometric.f0
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import com.dalveren.addon.commonerrorhandler.impl.ui.network.AskHostClickListener
import com.dalveren.br.R
import com.dalveren.live.livestreaming.LiveStreamingManager
import com.dalveren.live.livestreaming.common.view.LSRobotoTextView
import com.dalveren.live.livestreaming.databinding.ProductButtonBinding
import com.dalveren.live.livestreaming.feature.bottomview.morepanel.ProductActionClickListener
import com.dalveren.live.livestreaming.feature.leaderBoard.ViewAlphaUpdateListener
import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity
import com.dalveren.live.livestreaming.feature.product.view.optimization.ProductCardClickListener
import com.dalveren.live.livestreaming.feature.product.view.optimization.ProductCardType

class ButtonView: ConstraintLayout {

    /**
     * Inflating with this view as the root attaches the layout's children directly to it. That
     * happens only when the binding is first read, so the view has no children until a bind or
     * transition call.
     */
    private val viewBindingLazy: Lazy<ProductButtonBinding> = lazy {
        LayoutInflater.from(context).inflate(R.layout.live_streaming_product_button_layout, this)
        // Looks up a child of the merged layout, failing on the first missing view
        fun <T : View> requireView(id: Int): T =
            findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
        val allGroup = requireView<Group>(R.id.all_group)
        val askHostGroupAsk = requireView<Group>(R.id.ask_host_group_ask)
        val askHostGroupAsked = requireView<Group>(R.id.ask_host_group_asked)
        val ivArrow = requireView<ImageView>(R.id.iv_arrow)
        val ivProductCardAddCart = requireView<ImageView>(R.id.iv_product_card_add_cart)
        val productDpGroup = requireView<Group>(R.id.product_dp_group)
        val productNormalGroup = requireView<Group>(R.id.product_normal_group)
        // The results of this lookup and the other unassigned ones below are dropped. They only
        // make the first access throw if those views are absent from the layout.
        requireView<Group>(R.id.show_group_show)
        requireView<Group>(R.id.show_group_showing)
        val tvAskHost = requireView<LSRobotoTextView>(R.id.tv_ask_host)
        requireView<LSRobotoTextView>(R.id.tv_asked_host)
        val tvBuyNow = requireView<LSRobotoTextView>(R.id.tv_buy_now)
        requireView<LSRobotoTextView>(R.id.tv_show)
        requireView<LSRobotoTextView>(R.id.tv_showing)
        // The binding takes this view as its root and keeps only the nine views looked up and
        // passed here.
        ProductButtonBinding(
            this,
            allGroup,
            askHostGroupAsk,
            askHostGroupAsked,
            ivArrow,
            ivProductCardAddCart,
            productDpGroup,
            productNormalGroup,
            tvAskHost,
            tvBuyNow
        )
    }

    private val mViewBinding: ProductButtonBinding
        get() = viewBindingLazy.value

    /**
     * JvmOverloads yields a (context, attrs) constructor that passes defStyleAttr 0, plus the full
     * three-argument one. There is no context-only constructor, because attrs has no default.
     */
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = defaultStyleAttr,
    ) : super(context, attrs, defStyleAttr)

    fun bindProductCard(
        productCardType: ProductCardType,
        productInfo: ProductInfoEntity,
        sessionStartTime: Long,
        productCardClickListener: ProductCardClickListener?,
    ) {
        mViewBinding.run {
            // The branches below only turn groups on, never off, so these are the resets when the
            // view is rebound. Card types without a branch leave all_group hidden.
            allGroup.isVisible = false
            productDpGroup.isVisible = false
            productNormalGroup.isVisible = false
            askHostGroupAsk.isVisible = false
            askHostGroupAsked.isVisible = false
            when (productCardType) {
                ProductCardType.Product -> {
                    val needForbidBuyAndCard = productInfo.needForbidBuyAndCard()
                    // The digital group's views are part of the normal group's, and groups apply
                    // again in layout order (normal, then digital) on attach, so the digital group
                    // is shown for both kinds; the normal group adds the cart.
                    if (!productInfo.isDigitalProduct()) {
                        productNormalGroup.isVisible = true
                    }
                    productDpGroup.isVisible = true
                    // When the product forbids buying, both controls stay visible but are dimmed
                    // to 40 percent. Otherwise each bind sets alpha back to 1, so a reused view
                    // does not keep the dimmed look.
                    if (needForbidBuyAndCard) {
                        tvBuyNow.alpha = 0.4f
                        ivProductCardAddCart.alpha = 0.4f
                    } else {
                        tvBuyNow.alpha = 1f
                        ivProductCardAddCart.alpha = 1f
                    }
                    f0.f0(tvBuyNow)
                    // Listeners are set only when a click listener is given. The forbid flag is
                    // passed to the buy and cart listeners so the click itself can react to a
                    // forbidden product.
                    productCardClickListener?.run {
                        tvBuyNow.setOnClickListener(
                            BuyNowClickListener(
                                needForbidBuyAndCard,
                                this,
                                productInfo
                            )
                        )
                        ivProductCardAddCart.setOnClickListener(
                            AddCartClickListener(
                                needForbidBuyAndCard,
                                this,
                                productInfo
                            )
                        )
                        ivArrow.setOnClickListener(
                            ProductActionClickListener(
                                this,
                                productInfo,
                                1
                            )
                        )
                    }
                }
                ProductCardType.AskHost -> {
                    // Whether this item was already asked about in this session decides which
                    // ask-host group shows. After this branch exactly one of the two is visible.
                    val hasAsked = LiveStreamingManager.getInstance().getDataStore().hasAskedHost(
                        productInfo.item_id,
                        productInfo.shop_id,
                        sessionStartTime
                    )
                    askHostGroupAsk.isVisible = !hasAsked
                    askHostGroupAsked.isVisible = hasAsked
                    productCardClickListener?.run {
                        tvAskHost.setOnClickListener(
                            AskHostClickListener(
                                this,
                                productInfo,
                                2
                            )
                        )
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Cross-fades from the ask button to the asked group. The hide fade runs from 0 to 330 ms and
     * the show fade from 270 to 600 ms, so the two overlap for 60 ms. Both alphas are set first,
     * so the asked group stays transparent during the show delay instead of appearing at full
     * opacity.
     */
    fun playAskHostTransition() {
        mViewBinding.run {
            val hideView = tvAskHost
            val showView = askHostGroupAsked
            hideView.alpha = 1f
            showView.alpha = 0f
            val hideValueAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(330L)
            val showValueAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(330L)
            showValueAnimator.startDelay = 270L
            hideValueAnimator.addUpdateListener(ViewAlphaUpdateListener(hideView, 1))
            hideValueAnimator.addListener(
                AskHostHideAnimatorListener(
                    hideView
                )
            )
            showValueAnimator.addUpdateListener(
                ButtonViewAlphaListener(
                    showView
                )
            )
            showValueAnimator.addListener(
                AskHostShowAnimatorListener(
                    showView
                )
            )
            // Both animators start together, and only the show animator's start delay staggers
            // them.
            hideValueAnimator.start()
            showValueAnimator.start()
        }
    }

    companion object {
        /**
         * A default style attribute of 0 means no theme attribute supplies default styling.
         */
        const val defaultStyleAttr = 0
    }

}
