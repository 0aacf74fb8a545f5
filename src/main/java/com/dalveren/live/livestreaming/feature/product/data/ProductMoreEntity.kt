/*
 * Wraps a ProductInfoEntity with audience, session, state and showing fields, all mutable except
 * the wrapped product.
 */
package com.dalveren.live.livestreaming.feature.product.data

import androidx.annotation.Keep
import com.dalveren.sdk.bean.BaseBean

@Keep
data class ProductMoreEntity(
    var audience: Boolean = false,
    var sessionId: Long = 0,
    var state: Int = 0,
    val data: ProductInfoEntity,
    var isShowing: Boolean = false
) :
    BaseBean()
