package com.dalveren.app.dre

import com.dalveren.app.stability.ConfigManager

/** The DRE feature toggles, from the remote config's "shopee_dre-android-toggle" namespace; off without a value. */
object DreFeatureToggles {
    @JvmStatic
    fun isFeatureOn(key: String): Boolean =
        ConfigManager.getConfig(key, "shopee_dre-android-toggle", null, false)
}
