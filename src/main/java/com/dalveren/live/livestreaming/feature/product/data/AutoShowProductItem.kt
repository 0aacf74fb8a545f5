/*
 * Models a product card mapped to JSON through the Gson names given, holding ids, image, name,
 * price ranges and a flag that the three boolean getters read. Two mutators rewrite the prices
 * from a ProductInfoEntity. setPriceToMore copies them, or falls back to the before-discount
 * prices when given null. updateInfo copies only when the shop and item ids match, and reports
 * whether it did. Both recompute flag, so the getters' results can change after either call.
 */
package com.dalveren.live.livestreaming.feature.product.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dalveren.live.livestreaming.feature.product.ProductAffiliateEntity
import com.dalveren.live.livestreaming.feature.voucher.data.entity.TrackTokenEntity
import com.dalveren.szconfigurationcenter.NumberUtils
import java.io.Serializable

@Keep
class AutoShowProductItem(
        @SerializedName("shop_id") var shopId: Long,
        @SerializedName("item_id") var itemId: Long,
        @SerializedName("image") var image: String,
        @SerializedName("flag") var flag: Int,
        @SerializedName("reference_item_id") var referenceItemId: String,
        @SerializedName("price") var price: String,
        @SerializedName("price_before_discount") var priceBeforeDiscount: String,
        @SerializedName("price_min") var priceMin: String,
        @SerializedName("price_min_before_discount") var priceMinBeforeDiscount: String,
        @SerializedName("price_max") var priceMax: String,
        @SerializedName("price_max_before_discount") var priceMaxBeforeDiscount: String,
        @SerializedName("currency") var currency: String,
        @SerializedName("name") var name: String,
        @SerializedName("sp_end_time") var sp_end_time: Long? = -1L,
        @SerializedName("idx") var idx: Long,
        var location: Int,
        @SerializedName("track_tokens") var trackTokens: TrackTokenEntity?,
        @SerializedName("track_data") var trackData: String?,
        @SerializedName("label") var label: LabelEntity?,
        @SerializedName("item_promotion") var itemPromotion: ItemPromotion?,
        @SerializedName("campaign_banner_image") var campaign_banner_image: String?,
        @SerializedName("affiliate") var affiliate: ProductAffiliateEntity? = null
) : Serializable {

    val isStreamingPrice: Boolean
        get() = this.flag == 1

    /**
     * Needs flag 1 and sp_end_time above zero, so the default -1 and the 0 written by
     * setPriceToMore(null) both give false.
     */
    val isStreamingPriceCountDown: Boolean
        get() = this.flag == 1 && NumberUtils.toLong(this.sp_end_time) > 0

    val isDp: Boolean
        get() = this.flag == 2

    /**
     * With null, sets price, priceMin and priceMax back to their before-discount values and zeroes
     * flag and sp_end_time; for example, price "80" with priceBeforeDiscount "100" becomes "100".
     * Otherwise it copies image, currency and all six price fields without checking ids, and
     * leaves name and sp_end_time unchanged.
     */
    fun setPriceToMore(entity: ProductInfoEntity?) {
        if (entity == null) {
            this.flag = 0
            this.sp_end_time = 0L
            this.price = priceBeforeDiscount
            this.priceMin = priceMinBeforeDiscount
            this.priceMax = priceMaxBeforeDiscount
        } else {
            this.image = entity.image
            this.currency = entity.currency
            this.price = entity.price
            this.priceMin = entity.price_min
            this.priceMax = entity.price_max
            this.priceBeforeDiscount = entity.price_before_discount
            this.priceMinBeforeDiscount = entity.price_min_before_discount
            this.priceMaxBeforeDiscount = entity.price_max_before_discount
            // flag ends as only 1 or 0, so isDp reads false after this call.
            this.flag = if (entity.isSp_flag) 1 else 0
        }
    }

    fun updateInfo(entity: ProductInfoEntity?): Boolean {
        // A null entity gives ids of 0, so it is the entity != null test that stops an item with
        // zero ids from matching.
        val shopId = entity?.shop_id ?: 0L
        val itemId = entity?.item_id ?: 0L
        // Unlike setPriceToMore, this also copies name, never touches sp_end_time, and leaves the
        // item unchanged when the ids do not match.
        return if (this.shopId == shopId && this.itemId == itemId && entity != null) {
            this.image = entity.image
            this.name = entity.name
            this.currency = entity.currency
            this.price = entity.price
            this.priceMin = entity.price_min
            this.priceMax = entity.price_max
            this.priceBeforeDiscount = entity.price_before_discount
            this.priceMinBeforeDiscount = entity.price_min_before_discount
            this.priceMaxBeforeDiscount = entity.price_max_before_discount
            this.flag = if (entity.isSp_flag) 1 else 0
            true
        } else {
            false
        }
    }
}
