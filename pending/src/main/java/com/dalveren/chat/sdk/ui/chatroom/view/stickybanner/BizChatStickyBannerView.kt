/*
 * Shows the orders of a StickyBannerInfo as pages in a ViewPager, one page per order, with a page
 * indicator when there is more than one. setBannerData is the entry point: it builds a
 * BannerPagerAdapter that fills each page's item view, selects the page of the selected order, and
 * reports the current order through BannerActionListener.onBannerChanged. It then runs a height
 * animation from 0 to the measured height and passes the values out through onAnimationUpdate and
 * onAnimationEnd for the host to apply. Order selection from an item view reaches
 * BannerActionListener.onOrderSelected through BannerListenerAdapter, which the adapter gives to
 * every page.
 */
package com.dalveren.chat.sdk.ui.chatroom.view.stickybanner

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dalveren.br.R
import com.dalveren.chat.sdk.ChatSdk
import com.dalveren.chat.sdk.ImageLoader2
import com.dalveren.chat.sdk.ImageScaleType2
import com.dalveren.chat.sdk.databinding.ChatSdkStickyBannerBinding
import com.dalveren.chat.sdk.stickybanner.model.StickyBannerInfo
import com.dalveren.chat.sdk.ui.chatroom.cell.utils.getImageUrl
import com.dalveren.chat.sdk.ui.common.HorizontalIndicator
import com.dalveren.chat.sdk.ui.util.UiConstants
import com.dalveren.chat.sdk.ui.util.UiUtils2

class BizChatStickyBannerView(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    companion object {
        /**
         * Page used when there is at most one order, or when the selected order id is not found
         * among the orders.
         */
        const val DEFAULT_INDEX = 0
    }

    interface BannerActionListener {
        fun onBannerChanged(orderId: Long, orderStatus: String)
        fun onOrderSelected(orderId: Long, fOrderId: String, orderStatus: String)
    }

    @JvmField
    val binding: ChatSdkStickyBannerBinding

    /**
     * Receives each animated height from setBannerData's animator; nothing in this view sets its
     * own height from the value, so the host must apply it.
     */
    var onAnimationUpdate: ((Int) -> Unit)? = null
    var onAnimationEnd: (() -> Unit)? = null

    /**
     * Kept so the next setBannerData call can remove it; without that, old listeners would keep
     * indexing the previous bannerInfo's orders on page changes.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.chat_sdk_sticky_banner_view, this)
        // Each child is cast after lookup by id, and a null result throws NullPointerException
        // naming the missing resource, so the inflated layout must contain both ids.
        val indicator = androidx.core.e.h(this, R.id.indicator) as HorizontalIndicator?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.indicator))
        val viewPager = androidx.core.e.h(this, R.id.view_pager) as ViewPager?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.view_pager))
        binding = ChatSdkStickyBannerBinding(this, indicator, viewPager)

        // Initialize view properties
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL

        // Apply background
        setBackgroundResource(R.color.white)
    }

    private fun getTargetHeight(): Int {
        // Measuring with UNSPECIFIED specs in both directions gives the content's natural height,
        // free of the parent's limits; it also overwrites the measured size until the next layout
        // pass.
        measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        return measuredHeight
    }

    fun setBannerData(bannerInfo: StickyBannerInfo, listener: BannerActionListener) {
        val adapter = BannerPagerAdapter(bannerInfo, BannerListenerAdapter(listener))
        pageChangeListener?.let { binding.viewPager.removeOnPageChangeListener(it) }
        pageChangeListener = null
        binding.viewPager.adapter = adapter

        // Only setup indicator if multiple banners
        val selectedIndex = if (adapter.count > 1) {
            binding.indicator.count = adapter.count
            binding.indicator.visibility = VISIBLE

            // Example: orders with ids 10, 20, 30 and selectedOrderId 20 give index 1; an id of 99
            // makes indexOfFirst return -1, takeIf turns that into null, and the index falls back
            // to 0.
            val selectedOrderId = bannerInfo.selectedOrderId()
            val selectedIndex = selectedOrderId?.let {
                bannerInfo.orders().indexOfFirst { it.orderId() == selectedOrderId }.takeIf { it >= 0 }
            } ?: DEFAULT_INDEX

            binding.indicator.currentPosition = selectedIndex
            // This jump has no smooth scroll and happens before the page listener is attached, so
            // onPageSelected does not fire for the initial page; the explicit onBannerChanged call
            // below covers it.
            binding.viewPager.setCurrentItem(selectedIndex, false)

            // Setup page change listener
            pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    binding.indicator.currentPosition = position
                    // position comes from an adapter built on the same bannerInfo, so it is in
                    // range for orders().
                    bannerInfo.orders()[position].let {
                        listener.onBannerChanged(it.orderId(), it.status())
                    }
                }
            }.also { binding.viewPager.addOnPageChangeListener(it) }
            selectedIndex
        } else {
            DEFAULT_INDEX
        }

        // getOrNull covers an empty orders list: a count of 0 gives index 0, no order is found,
        // and no callback fires.
        val order = bannerInfo.orders().getOrNull(selectedIndex)
        if (order != null) {
            listener.onBannerChanged(order.orderId(), order.status())
        }

        // Each call starts a new animator from 0 to the natural height over 300 ms; only the two
        // callback properties observe it.
        val heightAnimator = ValueAnimator.ofInt(0, getTargetHeight())
        heightAnimator.run {
            duration = 300
            addUpdateListener { animation ->
                onAnimationUpdate?.invoke(animation.animatedValue as Int)
            }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    onAnimationEnd?.invoke()
                }
            })
            start()
        }

    }

    class BannerPagerAdapter(
        @JvmField val bannerInfo: StickyBannerInfo, @JvmField val listener: OrderSelectionListener
    ) : PagerAdapter() {

        override fun getCount(): Int {
            return bannerInfo.orders().size
        }

        /**
         * instantiateItem returns the page view itself as its key, so an identity check matches a
         * page to its key.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val bannerView = BannerOrderItemView(container.context, null)
            val order = bannerInfo.orders()[position]
            bannerView.order = order
            bannerView.listener = listener
            // With no image URLs the placeholder is set directly; otherwise the loader fetches the
            // first URL, center-cropped to the thumbnail size, and shows the same placeholder
            // while it loads.
            val imageUrl = order.imageUrls().firstOrNull()
            if (imageUrl == null) {
                bannerView.binding.ivThumbnail.setImageResource(R.drawable.chat_sdk_shopee_placeholder_small)
            } else {
                val request = ImageLoader2.Builder(bannerView.binding.ivThumbnail)
                request.url = getImageUrl(imageUrl)
                request.width = UiConstants.thumbnailSize
                request.height = UiConstants.thumbnailSize
                request.scaleType = ImageScaleType2.CENTER_CROP
                request.placeholder = UiUtils2.drawable(R.drawable.chat_sdk_shopee_placeholder_small)
                ChatSdk.component.imageLoader().load(bannerView.context, request)
            }
            val status = order.status()
            // Only the status codes F600 and F650 get a label, matched case-insensitively, using
            // the shipping and on-hold strings; any other status leaves the text empty.
            bannerView.binding.tvStatus.text = when {
                status.equals("F600", true) -> UiUtils2.string(R.string.chat_sdk_sticky_order_banner_status_shipping)
                status.equals("F650", true) -> UiUtils2.string(R.string.chat_sdk_sticky_order_banner_status_on_hold)
                else -> ""
            }
            // An itemCount of 0 or 1 picks the singular string; the item view's chatSdkCallback
            // formats the price from the order's price and currency.
            bannerView.binding.tvDescription.text = UiUtils2.formatString(
                if (order.itemCount() <= 1) R.string.chat_sdk_sticky_order_banner_description
                else R.string.chat_sdk_sticky_order_banner_description_plural, order.itemCount(), bannerView.chatSdkCallback.formatPrice(order.price(), order.currency())
            )
            bannerView.binding.tvTrackingNo.text = UiUtils2.formatString(R.string.chat_sdk_sticky_order_banner_tracking_no_label, order.trackingNumber())


            container.addView(bannerView)
            return bannerView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes the same view that instantiateItem added; ViewPager calls this when it drops
            // a page.
            container.removeView(`object` as View)
        }
    }

    /**
     * Forwards only order selection to BannerActionListener; setBannerData calls onBannerChanged
     * on that listener directly.
     */
    class BannerListenerAdapter(
        private val listener: BannerActionListener
    ) : OrderSelectionListener {
        override fun onOrderSelected(orderId: Long, fOrderId: String, orderStatus: String) =
            listener.onOrderSelected(orderId, fOrderId, orderStatus)
    }

}
