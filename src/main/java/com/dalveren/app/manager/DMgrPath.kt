package com.dalveren.app.manager

import com.dalveren.app.application.ShopeeApplication
import java.io.File

/**
 * Paths of the app's managed directories.
 */
object DMgrPath {
    @JvmStatic
    fun getWebCachePath(): String = File(ShopeeApplication.getInstance().cacheDir, "web_cache").path
}
