package com.dalveren.app.application.prepare

import com.dalveren.app.application.ShopeeApplication

/**
 * Warms the application's resources and theme before the first screen reads them.
 */
object ResourcePreparer {
    @JvmStatic
    fun prepare() {
        val app = ShopeeApplication.getInstance()
        app.resources.displayMetrics
        app.theme
    }
}
