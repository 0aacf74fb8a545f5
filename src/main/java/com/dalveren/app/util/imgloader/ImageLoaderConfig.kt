package com.dalveren.app.util.imgloader

import com.dalveren.app.application.ShopeeApplication

/**
 * The app's image loader switch: when on, the loader's own disk cache is trimmed in place of
 * the cache folders being emptied. A feature flag, off until set.
 */
object ImageLoaderConfig {
    val isEnabled: Boolean
        get() = ShopeeApplication.getInstance().userSession.featureToggleManager().isEnabled("image_loader")
}
