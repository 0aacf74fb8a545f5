/*
 * Groups an ad id, a referer type and two string payloads into one immutable value that Gson maps
 * to and from JSON. It uses the same field annotations as TrackingQuery.
 */
package com.dalveren.adstracking.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dalveren.adstracking.utils.FieldIndex

/**
 * Every property defaults to null, and the FieldIndex numbers run 1 to 4. track_json_data and
 * referer_data stay raw strings here and are never parsed.
 */
@Keep
data class TrackingReferer(
    @JvmField
    @SerializedName("ads_id")
    @field:FieldIndex(index = 1)
    val ads_id: Long? = null,

    @JvmField
    @SerializedName("referer_type")
    @field:FieldIndex(index = 2)
    val referer_type: Int? = null,

    @JvmField
    @SerializedName("track_json_data")
    @field:FieldIndex(index = 3)
    val track_json_data: String? = null,

    @JvmField
    @SerializedName("referer_data")
    @field:FieldIndex(index = 4)
    val referer_data: String? = null,
)
