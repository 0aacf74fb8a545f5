package com.dalveren.sz.sellersupport.chat.util

import com.dalveren.app.application.ShopeeApplication

/**
 * Reads the seller-support chat's feature flags from the app's feature toggles (off until set).
 */
object ChatFeatureFlagChecker {
    @JvmStatic
    fun isEnabled(key: String): Boolean =
        ShopeeApplication.getInstance().appComponent?.featureFlags()?.isEnabled(key) == true
}
