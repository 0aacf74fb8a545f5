/*
 * Pairs a product with a mutable timestamp and an integer state that defaults to zero.
 */
package com.dalveren.live.livestreaming.anchor.askhost.introrequest

import androidx.annotation.Keep
import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity
import com.dalveren.sdk.bean.BaseBean

@Keep
data class IntroRecordItem(
    var curTime: Long,
    var state: Int = 0,
    val data: ProductInfoEntity
) : BaseBean()
