/*
 * Holds an item id, a shop id and a has_recommend_reason flag, all nullable with zero or false
 * defaults.
 */
package com.dalveren.live.livewrapper.network.preload

import androidx.annotation.Keep
import com.dalveren.sdk.bean.BaseBean
import java.io.Serializable

@Keep
data class ProductReasonData(
    val item_id: Long? = 0,
    val shop_id: Long? = 0,
    val has_recommend_reason: Boolean? = false,
) : BaseBean(), Serializable {}
