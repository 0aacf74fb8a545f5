package com.dalveren.app.application.shopeetask

import com.dalveren.app.application.ShopeeApplication

/**
 * Loads the launch settings' preferences from disk ahead of their first readers.
 */
class PreloadSpTask : Runnable {
    override fun run() {
        ShopeeApplication.getInstance().getSystemPreferences("launch_config", 0)?.all
    }
}
