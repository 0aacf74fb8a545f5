package com.dalveren.app.ui.home.native_home.model.freshsales

import org.json.JSONObject

/**
 * One item of the home page's flash sale: its ids, images, sale price (in cents), discount,
 * stocks (flashSaleStock for the sale, stock left), the sale's times in seconds, its colours, and,
 * for a hero item, its card's texts.
 */
data class FlashSaleItem(
    val itemId: String,
    val promotionId: String,
    val shopId: String,
    val imageUrl: String,
    val brandLogo: String,
    val brandLogoSize: JSONObject?,
    val promoOverlayImage: String,
    val promoOverlayImageSize: JSONObject?,
    val flashSaleType: Int,
    val price: Long,
    val discount: String,
    val rawDiscount: Int,
    val catLabel: Int,
    val flashSaleStock: Int,
    val stock: Int,
    val startTime: Long,
    val endTime: Long,
    val detail: FlashSaleDetail,
    val isShopeeFood: Boolean,
    val shopeeFoodLogId: String,
    val shopeeFoodTrace: String,
    val shopeeFoodDiscountId: String,
    val productImageSize: JSONObject?,
    val isShopOfficial: Boolean,
    val isShopPreferred: Boolean,
    val hiddenPriceDisplay: String?,
    val heroSkuCardInfo: FlashSaleTextInfo?,
    val isAdult: Boolean,
    val adultAgeThreshold: Int,
    val needKyc: Boolean,
    val isShopeeChoice: Boolean,
) {
    /** How many of the sale's stock are sold. */
    val soldCount: Int
        get() = (flashSaleStock - stock).coerceAtLeast(0)

    /** The sale's stock, and what is left of it. */
    val totalStock: Int
        get() = flashSaleStock
    val stockLeft: Int
        get() = stock
    val isSoldOut: Boolean
        get() = stock <= 0

    /** A hero item's text over its progress bar. */
    val textInfo: FlashSaleTextInfo?
        get() = heroSkuCardInfo

    /** A hero item's card: its header, its selling point, its times in seconds, type and component. */
    data class FlashSaleTextInfo(
        val cardHeader: String,
        val ksp: String,
        val startTime: Long,
        val endTime: Long,
        val cardType: Int,
        val componentId: Long,
    ) {
        /** The text shown for the card: its selling point. */
        val text: String
            get() = ksp
    }
}
