/*
 * Holds an item's popularity label: a type code and its name, sold and star counts, and three rank
 * fields.
 */
package com.dalveren.live.livestreaming.feature.voucher.data.entity

import androidx.annotation.Keep
import com.dalveren.sdk.bean.BaseBean
import java.io.Serializable

/**
 * Every field has a default, so it can be built with no arguments; item_rank_idx defaults to -1,
 * not 0.
 */
@Keep
data class PopularityLabelEntity(
    val type: Int = 0,
    val type_name: String = "",
    val sold: Int = 0,
    val star_count: Int = 0,
    val item_rank_idx: Int = -1,
    val item_rank_cluster: String = "",
    val item_rank_name: String = ""
) : BaseBean(), Serializable {
}
