package com.dalveren.app.react.config

import com.dalveren.app.application.ShopeeApplication

/**
 * Where the app's React bundles come from and are kept: the bundle version is the app's version,
 * the ratio is the screen's density (the image scale of the bundles to fetch), the manifest store's
 * key, the bundles' folder under the app's files, and the manifest's URL on the app's server (the
 * app.api.base_url setting).
 */
class ReactConfig {
    private val app = ShopeeApplication.get()

    val version: String =
        runCatching { app.packageManager.getPackageInfo(app.packageName, 0).versionName }.getOrNull() ?: ""

    fun ratio(): Float = app.resources.displayMetrics.density

    fun cacheKey(): String = "react_manifest"

    fun diskPath(): String = "${app.filesDir}/react/"

    fun metaUrl(): String = "${System.getProperty("app.api.base_url", "https://localhost/")}api/v4/react/manifest"
}
