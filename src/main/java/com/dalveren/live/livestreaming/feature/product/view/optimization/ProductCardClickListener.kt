package com.dalveren.live.livestreaming.feature.product.view.optimization

import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity

/** Hears the taps on a product card: the product with what was tapped, and the tap's tracking. */
interface ProductCardClickListener {
    fun forwardProductInfo(productInfoEntity: ProductInfoEntity, callback: ProductCardCallback?)

    fun applyPopularityTrack(trackParams: ProductCardTrackParams)
}
