package com.dalveren.live.livestreaming.feature.product.data

import androidx.annotation.Keep
import com.dalveren.sdk.bean.BaseBean

/**
 * 直播价格
 */
@Keep
data class ProductPriceCheckEntity(
    val has_streaming_price: Boolean?
) : BaseBean()
