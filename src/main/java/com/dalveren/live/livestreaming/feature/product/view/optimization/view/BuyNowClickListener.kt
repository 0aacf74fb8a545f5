/*
 * Each instance serves one product with a fixed sold-out flag, both set at construction, so a card
 * whose product or buy state changes needs a new listener.
 */
package com.dalveren.live.livestreaming.feature.product.view.optimization.view

import android.view.View
import com.dalveren.br.R
import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity
import com.dalveren.live.livestreaming.feature.product.view.optimization.ProductCardCallback
import com.dalveren.live.livestreaming.feature.product.view.optimization.ProductCardClickListener
import com.dalveren.live.livestreaming.feature.product.view.optimization.ProductCardTrackParams
import com.dalveren.live.livestreaming.util.ToastUtils

/** The card's buy-now tap: tracked, then handed on; a product that can't be bought only says it is sold out. */
class BuyNowClickListener(
    private val needForbidBuyAndCard: Boolean,
    private val listener: ProductCardClickListener,
    private val productInfo: ProductInfoEntity,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Tracking runs before the flag is checked, so taps on a product that cannot be bought are
        // counted too.
        listener.applyPopularityTrack(ProductCardTrackParams(productInfo, ProductCardCallback.BUY_NOW))
        // When set, forwardProductInfo is never called; the toast uses the tapped view's context.
        if (needForbidBuyAndCard) {
            ToastUtils.showToastById(view.context, R.string.live_streaming_sold_out)
        } else {
            listener.forwardProductInfo(productInfo, ProductCardCallback.BUY_NOW)
        }
    }
}
