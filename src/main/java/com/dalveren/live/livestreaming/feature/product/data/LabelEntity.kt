package com.dalveren.live.livestreaming.feature.product.data

import androidx.annotation.Keep
import com.dalveren.live.livestreaming.feature.voucher.data.entity.PopularityLabelEntity
import com.dalveren.live.livestreaming.feature.voucher.data.entity.PromotionLabelEntity
import com.dalveren.sdk.bean.BaseBean
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The labels the live server gives a product (key `label`): its promotions and its popularity. */
@Keep
class LabelEntity : BaseBean(), Serializable {
    @JvmField
    @SerializedName("promotion_labels")
    var promotionLabels: List<PromotionLabelEntity?>? = null

    @JvmField
    @SerializedName("popularity_labels")
    var popularityLabels: List<PopularityLabelEntity>? = null
}
