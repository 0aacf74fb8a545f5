package com.dalveren.live.livestreaming.feature.product.clip.entity

import android.text.TextUtils
import com.dalveren.live.livestreaming.feature.product.data.ItemPromotion
import com.dalveren.live.livestreaming.feature.voucher.data.entity.TrackTokenEntity
import com.dalveren.live.livestreaming.util.ListUtils
import com.dalveren.live.livewrapper.abtest.AbTestConfig
import com.dalveren.sdk.bean.BaseBean

data class ItemInfo (
    val item_id: Long = 0,
    val shop_id: Long = 0,
    val name: String = "",
    val image: String = "",

    /**
     * The display item price
     */
    var price: String = "",

    /**
     * The displays item price before discount
     */
    var price_before_discount: String? = "",

    /**
     * The price minimum of product variations
     */
    var price_min: String = "",

    /**
     * The price minimum of product variations before discount
     */
    var price_min_before_discount: String = "",

    /**
     * The price maximum of product variations
     */
    var price_max: String = "",

    /**
     * The price maximum of product variations before discount
     */
    var price_max_before_discount: String = "",

    var sp_flag: Boolean = false,
    var sp_end_time: Long = 0,
    var sp_min_stock: Long = -1L,

    val id: Int = 0,
    val track_tokens: TrackTokenEntity,

    val reference_item_id: String = "",

    val track_link: String = "",

    val track_data: String? = "",

    /**
     *  商品类型 digital  0：普通商品 ，1：数字化商品
     */
    val item_type:Int,

    var item_promotion: ItemPromotion? = null

) : BaseBean() {

    /**
     * show the empty stock mask when the switch is on and no non-null tier has stock left
     */
    fun needShowEmptyStockMask() : Boolean {
        // With the switch off, the mask is never shown.
        if (!AbTestConfig.emptyStockMaskEnabled) {
            return false
        }
        val promotion = item_promotion
        // No promotion or no tiers leaves no stock to judge, so no mask.
        if (promotion == null || ListUtils.isEmpty(promotion.tiers)) {
            return false
        }
        // Gives a non-null list for the loop below.
        val tiers = promotion.tiers ?: return false
        // Stays false when every tier is null, so a list of only nulls shows no mask.
        var hasTier = false
        for (tier in tiers) {
            if (tier != null) {
                hasTier = true
                // One tier with stock left hides the mask. Example: [null, stock 0, stock 0] gives
                // true; [stock 0, stock 3] gives false.
                if (tier.stock > 0) {
                    return false
                }
            }
        }
        return hasTier
    }

    fun isDigitalProduct() : Boolean{
        // item_type 1 alone is not enough; an empty reference_item_id means not digital.
        return item_type == 1 && !TextUtils.isEmpty(reference_item_id)
    }

}
