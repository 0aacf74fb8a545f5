package com.dalveren.live.livestreaming.feature.product.data

import androidx.annotation.Keep
import com.dalveren.sdk.bean.BaseBean
import java.io.Serializable

/** A product's promotion (key `item_promotion`): its tiers, each with the stock it has left. */
@Keep
data class ItemPromotion(
    val tiers: List<Tier?>? = null
) : BaseBean(), Serializable {

    @Keep
    data class Tier(
        val stock: Long = 0
    ) : BaseBean(), Serializable
}
