/*
 * Holds a keyword, a sort type, price and flag filters, a list of TrackingFilter values and item
 * and shop ids as one immutable value. Every one of its thirteen properties is nullable and
 * defaults to null, so a caller sets only what applies, and Gson leaves any missing JSON key as
 * null. Each property is a public JVM field whose JSON key equals its Kotlin name.
 */
package com.dalveren.adstracking.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dalveren.adstracking.utils.FieldIndex

@Keep
data class TrackingQuery(
    @JvmField
    @SerializedName("keyword")
    @field:FieldIndex(index = 1)
    val keyword: String? = null,

    @JvmField
    @SerializedName("sorttype")
    @field:FieldIndex(index = 2)
    val sorttype: Int? = null,

    @JvmField
    @SerializedName("colorful_blocks")
    @field:FieldIndex(index = 3)
    val colorful_blocks: List<String>? = null,

    @JvmField
    @SerializedName("filter_price_min")
    @field:FieldIndex(index = 4)
    val filter_price_min: Int? = null,

    @JvmField
    @SerializedName("filter_price_max")
    @field:FieldIndex(index = 5)
    val filter_price_max: Int? = null,

    @JvmField
    @SerializedName("filter_include_sf")
    @field:FieldIndex(index = 6)
    val filter_include_sf: Int? = null,

    @JvmField
    @SerializedName("filter_with_discount")
    @field:FieldIndex(index = 7)
    val filter_with_discount: Int? = null,

    @JvmField
    @SerializedName("filter_attribute")
    @field:FieldIndex(index = 8)
    val filter_attribute: Int? = null,

    @JvmField
    @SerializedName("filter_item_condition")
    @field:FieldIndex(index = 9)
    val filter_item_condition: Int? = null,

    @JvmField
    @SerializedName("filter_user_verified")
    @field:FieldIndex(index = 10)
    val filter_user_verified: Int? = null,

    @JvmField
    @SerializedName("filters")
    @field:FieldIndex(index = 11)
    val filters: List<TrackingFilter>? = null,

    @JvmField
    @SerializedName("itemid")
    @field:FieldIndex(index = 12)
    val itemid: Long? = null,

    @JvmField
    @SerializedName("shopid")
    @field:FieldIndex(index = 13)
    val shopid: Long? = null,
)
