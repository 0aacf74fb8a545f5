package com.dalveren.live.livestreaming.feature.product.data

import androidx.annotation.Keep

/**
 * 产品是否展示在直播间操作实体对象
 */
@Keep
data class ProductShowOptEntity(
    var position: Int = 0,
    var groupPosition: Int = 0,
    val entity: ProductInfoEntity,
    var priceProduct: Boolean = false,
    var productShowState: Int = -1
)
