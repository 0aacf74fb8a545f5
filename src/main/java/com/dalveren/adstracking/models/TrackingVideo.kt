/*
 * Holds one tracking record of video, user, creator, shop and ads identifiers plus placement,
 * duration and type codes, which Gson maps to and from the snake_case JSON keys named in each
 * SerializedName. Each property is also tagged with an Index running from 1 to 16 in declaration
 * order. The record nests one TrackingVideoItem under items and a VideoInternal under internal, so
 * those serialize as nested JSON objects rather than flat fields.
 */
package com.dalveren.adstracking.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dalveren.adstracking.utils.Index

/**
 * Keep stops a code shrinker from removing or renaming the class, and JvmField makes each property
 * a plain public Java field with no getter. Because every parameter defaults to null, a record can
 * be built from any subset of values, and data-class equality compares all sixteen.
 */
@Keep
data class TrackingVideo(

    @JvmField
    @SerializedName("video_id")
    @Index(index = 1)
    val video_id: String? = null,

    @JvmField
    @SerializedName("user_id")
    @Index(index = 2)
    val user_id: Long? = null,

    @JvmField
    @SerializedName("creator_id")
    @Index(index = 3)
    val creator_id: Long? = null,

    @JvmField
    @SerializedName("shop_id")
    @Index(index = 4)
    val shop_id: Long? = null,

    @JvmField
    @SerializedName("ads_id")
    @Index(index = 5)
    val ads_id: Long? = null,

    @JvmField
    @SerializedName("location")
    @Index(index = 6)
    val location: Int? = null,

    @JvmField
    @SerializedName("location_in_ads")
    @Index(index = 7)
    val location_in_ads: Int? = null,

    @JvmField
    @SerializedName("json_data")
    @Index(index = 8)
    val json_data: String? = null,

    @JvmField
    @SerializedName("duration")
    @Index(index = 9)
    val duration: Int? = null,

    @JvmField
    @SerializedName("display_ad_tag")
    @Index(index = 10)
    val display_ad_tag: Int? = null,

    @JvmField
    @SerializedName("request_id")
    @Index(index = 11)
    val request_id: String? = null,

    @JvmField
    @SerializedName("traffic_source")
    @Index(index = 12)
    val traffic_source: Int? = null,

    @JvmField
    @SerializedName("video_ads_type")
    @Index(index = 13)
    val video_ads_type: Int? = null,

    @JvmField
    @SerializedName("target_type")
    @Index(index = 14)
    val target_type: String? = null,

    @JvmField
    @SerializedName("items")
    @Index(index = 15)
    val items: TrackingVideoItem? = null,

    @JvmField
    @SerializedName("internal")
    @Index(index = 16)
    val internal: VideoInternal? = null,

    ) {

}
