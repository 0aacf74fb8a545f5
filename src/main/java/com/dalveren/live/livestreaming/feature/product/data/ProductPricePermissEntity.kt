package com.dalveren.live.livestreaming.feature.product.data

import androidx.annotation.Keep
import com.dalveren.sdk.bean.BaseBean

/**
 * 是否打开直播价格开关
 */
@Keep
data class ProductPricePermissEntity(
    val has_permission: Boolean,
    val can_use_ssp: Boolean
) : BaseBean()
