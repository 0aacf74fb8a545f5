package com.dalveren.live.livestreaming.feature.product.view.optimization.view

import android.view.View
import com.dalveren.br.R
import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity
import com.dalveren.live.livestreaming.feature.product.view.optimization.ProductCardCallback
import com.dalveren.live.livestreaming.feature.product.view.optimization.ProductCardClickListener
import com.dalveren.live.livestreaming.feature.product.view.optimization.ProductCardTrackParams
import com.dalveren.live.livestreaming.util.ToastUtils

/** The card's add-to-cart tap: tracked, then handed on; a product that can't be added to the cart only says it is sold out. */
class AddCartClickListener(
    private val needForbidBuyAndCard: Boolean,
    private val listener: ProductCardClickListener,
    private val productInfo: ProductInfoEntity,
) : View.OnClickListener {
    override fun onClick(view: View) {
        listener.applyPopularityTrack(ProductCardTrackParams(productInfo, ProductCardCallback.ADD_TO_CART))
        if (needForbidBuyAndCard) {
            ToastUtils.showToastById(view.context, R.string.live_streaming_sold_out)
        } else {
            listener.forwardProductInfo(productInfo, ProductCardCallback.ADD_TO_CART)
        }
    }
}
