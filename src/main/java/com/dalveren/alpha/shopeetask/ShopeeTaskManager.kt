package com.dalveren.alpha.shopeetask

import android.content.Context

/**
 * Holds the launcher of one process's launch tasks; taskType is "main" or "other".
 */
class ShopeeTaskManager(val context: Context, val taskType: String) {
    @JvmField
    val launcher = ShopeeTaskLauncher(taskType)

    companion object {
        @JvmField
        @Volatile
        var isStarting = false
    }
}
