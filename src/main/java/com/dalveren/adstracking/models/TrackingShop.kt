/*
 * Holds one shop-ad tracking record whose fifteen fields each carry a Gson JSON key and a
 * FieldIndex ordinal running from 1 to 15 in declaration order. Every field is nullable and
 * defaults to null, so a record can be built partly or read from JSON that lacks keys. @Keep stops
 * shrinking tools from removing or renaming the class, and @JvmField exposes each property as a
 * plain public field with no getter. toString, equals and hashCode are written out over all
 * fifteen fields in the same order.
 */
package com.dalveren.adstracking.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dalveren.adstracking.utils.FieldIndex

/**
 * FieldIndex ordinals must stay unique and in step with the field order if fields are added or
 * moved.
 */
@Keep
data class TrackingShop(
    @field:SerializedName("shopid")
    @field:FieldIndex(index = 1)
    @JvmField
    val shopid: Long? = null,

    @field:SerializedName("query")
    @field:FieldIndex(index = 2)
    @JvmField
    val query: TrackingQuery? = null,

    @field:SerializedName("algorithm")
    @field:FieldIndex(index = 3)
    @JvmField
    val algorithm: String? = null,

    @field:SerializedName("location")
    @field:FieldIndex(index = 4)
    @JvmField
    val location: Int? = null,

    @field:SerializedName("refer_urls")
    @field:FieldIndex(index = 5)
    @JvmField
    val refer_urls: List<String>? = null,

    @field:SerializedName("list_type")
    @field:FieldIndex(index = 6)
    @JvmField
    val list_type: String? = null,

    @field:SerializedName("json_data")
    @field:FieldIndex(index = 7)
    @JvmField
    val json_data: String? = null,

    @field:SerializedName("internal")
    @field:FieldIndex(index = 8)
    @JvmField
    val internal: Internal? = null,

    @field:SerializedName("click_area")
    @field:FieldIndex(index = 9)
    @JvmField
    val click_area: Int? = null,

    @field:SerializedName("items")
    @field:FieldIndex(index = 10)
    @JvmField
    val items: List<ShopADItem>? = null,

    @field:SerializedName("vouchers")
    @field:FieldIndex(index = 11)
    @JvmField
    val vouchers: List<ShopADVoucher>? = null,

    @field:SerializedName("ls_session_id")
    @field:FieldIndex(index = 12)
    @JvmField
    val ls_session_id: Long? = null,

    @field:SerializedName("target_type")
    @field:FieldIndex(index = 13)
    @JvmField
    val target_type: String? = null,

    @field:SerializedName("shop_recall_type")
    @field:FieldIndex(index = 14)
    @JvmField
    val shop_recall_type: Long? = null,

    @field:SerializedName("duration")
    @field:FieldIndex(index = 15)
    @JvmField
    val duration: Int? = null
) {
    // Nested values such as query, internal and the item and voucher lists print through their own
    // toString, and null fields print as the word null.
    override fun toString(): String {
        return "TrackingShop(shopid=$shopid, query=$query, algorithm=$algorithm, location=$location, refer_urls=$refer_urls, list_type=$list_type, json_data=$json_data, internal=$internal, click_area=$click_area, items=$items, vouchers=$vouchers, ls_session_id=$ls_session_id, target_type=$target_type, shop_recall_type=$shop_recall_type, duration=$duration)"
    }

    // Two records are equal only when all fifteen fields match, with lists compared element by
    // element and nested types by their own equals.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass rejects null and every other class, so the cast on the next line
        // cannot fail.
        if (javaClass != other?.javaClass) return false
        other as TrackingShop
        if (shopid != other.shopid) return false
        if (query != other.query) return false
        if (algorithm != other.algorithm) return false
        if (location != other.location) return false
        if (refer_urls != other.refer_urls) return false
        if (list_type != other.list_type) return false
        if (json_data != other.json_data) return false
        if (internal != other.internal) return false
        if (click_area != other.click_area) return false
        if (items != other.items) return false
        if (vouchers != other.vouchers) return false
        if (ls_session_id != other.ls_session_id) return false
        if (target_type != other.target_type) return false
        if (shop_recall_type != other.shop_recall_type) return false
        if (duration != other.duration) return false
        return true
    }

    // Keep this in step with equals, since both read the same fields. Each null field adds 0, so
    // an all-null record hashes to 0, while shopid 1 with all else null gives 31 to the fourteenth
    // power, wrapped to Int range.
    override fun hashCode(): Int {
        var result = shopid?.hashCode() ?: 0
        result = 31 * result + (query?.hashCode() ?: 0)
        result = 31 * result + (algorithm?.hashCode() ?: 0)
        result = 31 * result + (location?.hashCode() ?: 0)
        result = 31 * result + (refer_urls?.hashCode() ?: 0)
        result = 31 * result + (list_type?.hashCode() ?: 0)
        result = 31 * result + (json_data?.hashCode() ?: 0)
        result = 31 * result + (internal?.hashCode() ?: 0)
        result = 31 * result + (click_area?.hashCode() ?: 0)
        result = 31 * result + (items?.hashCode() ?: 0)
        result = 31 * result + (vouchers?.hashCode() ?: 0)
        result = 31 * result + (ls_session_id?.hashCode() ?: 0)
        result = 31 * result + (target_type?.hashCode() ?: 0)
        result = 31 * result + (shop_recall_type?.hashCode() ?: 0)
        result = 31 * result + (duration?.hashCode() ?: 0)
        return result
    }
}
