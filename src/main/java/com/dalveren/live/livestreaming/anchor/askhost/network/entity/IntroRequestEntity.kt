/*
 * Holds a list of products with a total count, a has_more flag and a context id that defaults to
 * null.
 */
package com.dalveren.live.livestreaming.anchor.askhost.network.entity

import androidx.annotation.Keep
import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity
import com.dalveren.sdk.bean.BaseBean
import java.io.Serializable

@Keep
data class IntroRequestEntity(
    val has_more: Boolean,
    val ctx_id: String? = null,
    val total: Int,
    val items: List<ProductInfoEntity>
) : BaseBean(), Serializable
