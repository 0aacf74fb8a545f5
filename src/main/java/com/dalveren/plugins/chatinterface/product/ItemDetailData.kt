/*
 * Holds one item's details for chat, including its models, wholesale and variation tiers and
 * display prices. It answers questions about the item: fake status, promotions, stock, and
 * per-model name or lookup. Several methods first ask a hook in the companion perfEntry and return
 * its result when it is on, otherwise falling back to the plain computation. Equality uses only
 * id, shopId and the six display-price fields, so items that differ in stock, name or images
 * compare equal.
 */
package com.dalveren.plugins.chatinterface.product

import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC

class ItemDetailData(
    val id: Long,
    val shopId: Long,
    val images: String?,
    val price: Long,
    val currency: String?,
    val stock: Int,
    val status: Int,
    val itemName: String?,
    val priceBeforeDiscount: Long,
    val modelDetails: List<ModelDetail>?,
    val canUseWholesale: Boolean = false,
    val wholesaleTiers: List<WholesaleTier>,
    val tierVariations: List<TierVariation>,
    val sizeChart: String?,
    val flag: Int,
    val singlePriceDisplay: Long,
    val minPriceDisplay: Long,
    val maxPriceDisplay: Long,
    val singlePriceDisplayBeforeDiscount: Long,
    val minPriceDisplayBeforeDiscount: Long,
    val maxPriceDisplayBeforeDiscount: Long,
    val translatedItemName: TranslatedItemName?,
) {

    companion object {
        /**
         * Sentinel status value that isFakeItem compares against.
         */
        const val FAKE_STATUS = -228
        @JvmField
        var perfEntry: IAFz3z? = null
    }

    /**
     * 状态是否为 FAKE_STATUS
     */
    fun isFakeItem(): Boolean = status == FAKE_STATUS

    /**
     * 是否有促销折扣
     */
    fun hasPromotion(): Boolean {
        // When the hook is on, its result replaces the computation below.
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(arrayOf<Any>(), this, perfEntry, false, 29, arrayOf<Class<*>>(),
                    Boolean::class.java)) {
                return ShPerfC.perf(arrayOf<Any>(), this, perfEntry, false, 29, arrayOf<Class<*>>(),
                    Boolean::class.java) as Boolean
            }
        }

        // True if either the item itself or any one of its models is discounted.
        return hasItemPromotion() || hasVariationPromotion()
    }

    /**
     * 该item是否有折扣价格
     */
    private fun hasItemPromotion(): Boolean {
        // A priceBeforeDiscount of 0 means none is recorded. For example, price 80 with 100 before
        // discount counts as a promotion, while 100 and 100 does not.
        return priceBeforeDiscount > 0 && priceBeforeDiscount != price
    }

    /**
     * 该item是否有任意一款是折扣
     */
    private fun hasVariationPromotion(): Boolean {
        val perf = ShPerfA.perf(arrayOf<Any>(), this, perfEntry, false, 30, arrayOf<Class<*>>(),
            Boolean::class.javaPrimitiveType)
        if (perf.on) {
            return perf.result as Boolean
        }

        val details = modelDetails
        // A null or empty model list means no variation discount.
        if (details.isNullOrEmpty()) return false

        // Applies the item-level rule to each model and stops at the first one that matches.
        return details.firstOrNull {
            it.priceBeforeDiscount > 0 && it.priceBeforeDiscount != it.price
        } != null
    }

    /**
     * 该可售商品是否缺货
     */
    fun isOutStock(): Boolean {
        // Zero or negative stock counts as out of stock.
        return stock <= 0
    }

    fun getModelName(modelId: Long): String {
        val perf = ShPerfA.perf(arrayOf<Any>(modelId), this, perfEntry, false, 15,
            arrayOf(Long::class.javaPrimitiveType), String::class.java)
        if (perf.on) {
            return perf.result as String
        }

        // Non-positive ids and ids with no matching model both give an empty name, which
        // OfferPopupMessage then stores as its modelName.
        return if (modelId > 0) {
            modelDetails?.firstOrNull { it.modelId == modelId }?.modelName ?: ""
        } else {
            ""
        }
    }

    fun getVariation(modelId: Long): ModelDetail? {
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(arrayOf<Any>(modelId), this, perfEntry, false, 26,
                    arrayOf(Long::class.javaPrimitiveType), ModelDetail::class.java)) {
                return ShPerfC.perf(arrayOf<Any>(modelId), this, perfEntry, false, 26,
                    arrayOf(Long::class.javaPrimitiveType), ModelDetail::class.java) as ModelDetail?
            }
        }

        // Unlike getModelName, this looks up any id, including 0 or negative ones, and returns
        // null when nothing matches or modelDetails is null.
        return modelDetails?.firstOrNull { it.modelId == modelId }
    }

    /**
     * Images, stock, status, names, models and tiers are not compared.
     */
    override fun equals(other: Any?): Boolean {
        return other is ItemDetailData &&
                this.id == other.id &&
                this.shopId == other.shopId &&
                this.singlePriceDisplay == other.singlePriceDisplay &&
                this.minPriceDisplay == other.minPriceDisplay &&
                this.maxPriceDisplay == other.maxPriceDisplay &&
                this.singlePriceDisplayBeforeDiscount == other.singlePriceDisplayBeforeDiscount &&
                this.minPriceDisplayBeforeDiscount == other.minPriceDisplayBeforeDiscount &&
                this.maxPriceDisplayBeforeDiscount == other.maxPriceDisplayBeforeDiscount
    }

    override fun hashCode(): Int {
        if (perfEntry != null) {
            // ShPerfB returns an array whose first element says whether the hook handled the call
            // and whose second element is the hash.
            val hash = ShPerfB.perf(arrayOf<Any>(), this, perfEntry, false, 31, arrayOf<Class<*>>(),
                Int::class.javaPrimitiveType)
            if (hash[0] as Boolean) {
                return hash[1] as Int
            }
        }

        // Accumulates with the usual 31 multiplier, and null fields contribute 0.
        var result = id.hashCode()
        result = 31 * result + shopId.hashCode()
        result = 31 * result + (images?.hashCode() ?: 0)
        result = 31 * result + price.hashCode()
        result = 31 * result + (currency?.hashCode() ?: 0)
        result = 31 * result + stock
        result = 31 * result + status
        result = 31 * result + (itemName?.hashCode() ?: 0)
        result = 31 * result + priceBeforeDiscount.hashCode()
        result = 31 * result + (modelDetails?.hashCode() ?: 0)
        // 1231 and 1237 are the values java.lang.Boolean.hashCode uses for true and false.
        result = 31 * result + (if (canUseWholesale) 1231 else 1237)
        result = 31 * result + wholesaleTiers.hashCode()
        result = 31 * result + tierVariations.hashCode()
        result = 31 * result + (sizeChart?.hashCode() ?: 0)
        result = 31 * result + flag
        result = 31 * id.hashCode() + shopId.hashCode()
        result = 31 * result + singlePriceDisplay.hashCode()
        result = 31 * result + minPriceDisplay.hashCode()
        result = 31 * result + maxPriceDisplay.hashCode()

        result = 31 * result + singlePriceDisplayBeforeDiscount.hashCode()
        result = 31 * result + minPriceDisplayBeforeDiscount.hashCode()
        result = 31 * result + maxPriceDisplayBeforeDiscount.hashCode()
        return result
    }
}
