package com.dalveren.app.helper

import com.dalveren.app.application.ShopeeApplication

/**
 * Whether discounts show as the tenths of the price paid (30% off as "7") rather than as a
 * percentage: the server's feature switch "promotion_tenths_display", off until it is set.
 */
object PromotionHelper {
    @JvmStatic
    fun isEnabled(): Boolean =
        ShopeeApplication.getInstance().component.configHelper().isFeatureOn("promotion_tenths_display")
}
