package com.dalveren.live.livestreaming.feature.product.view.optimization

import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity

/** The tracking of a tap on a product card: the product, what was tapped (null: the card was shown) and the popularity label it shows. */
class ProductCardTrackParams(
    val productInfo: ProductInfoEntity,
    val action: ProductCardCallback?,
) {
    var popularityType: String = ""
}
