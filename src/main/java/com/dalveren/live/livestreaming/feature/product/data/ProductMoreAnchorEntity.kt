/*
 * Bean pairing a ProductInfoForAnchorEntity with mutable audience, sessionId and state fields that
 * default to false, 0 and 0.
 */
package com.dalveren.live.livestreaming.feature.product.data

import androidx.annotation.Keep
import com.dalveren.sdk.bean.BaseBean

@Keep
class ProductMoreAnchorEntity(
        var audience: Boolean = false,
        var sessionId: Long = 0,
        var state: Int = 0,
        val data: ProductInfoForAnchorEntity
) : BaseBean()
