/*
 * Describes the single object nested under TrackingVideo.items, mapping four nullable values to
 * JSON keys through Gson.
 */
package com.dalveren.adstracking.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dalveren.adstracking.utils.Index

/**
 * Its Index tags restart at 1, so they count within this class rather than continuing the sequence
 * of TrackingVideo.
 */
@Keep
data class TrackingVideoItem(

    @JvmField
    @SerializedName("item_id")
    @Index(index = 1)
    val item_id: Long? = null,

    @JvmField
    @SerializedName("shop_id")
    @Index(index = 2)
    val shop_id: Long? = null,

    @JvmField
    @SerializedName("click_area")
    @Index(index = 3)
    val click_area: Int? = null,

    @JvmField
    @SerializedName("target_type")
    @Index(index = 4)
    val target_type: String? = null,

    ) {

}
