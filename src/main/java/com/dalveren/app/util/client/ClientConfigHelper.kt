package com.dalveren.app.util.client

import com.dalveren.app.stability.ConfigManager

/** Client-side switches of the remote config. */
object ClientConfigHelper {
    /** Whether DRE floating windows (e.g. over the food bar) are on: config "dre_floating_window_enable". */
    @JvmStatic
    fun isDreFloatingWindowEnabled(): Boolean =
        ConfigManager.getConfigValue("dre_floating_window_enable")?.toBooleanStrictOrNull() ?: false
}
