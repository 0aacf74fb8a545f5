package com.dalveren.app.ui.home.native_home.service

import com.dalveren.app.application.ShopeeApplication

/** Whether the home page is the native home: the session's switch `native_home`, on unless turned off. */
object NativeHomeConfig {
    @JvmStatic
    fun isEnabled(): Boolean =
        (ShopeeApplication.instance as? ShopeeApplication)?.appUser?.configHelper?.isFeatureOnOrDefault("native_home", true) ?: true
}
