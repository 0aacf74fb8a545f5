package com.dalveren.friends.bizcommon

import android.content.Context
import com.dalveren.app.application.ShopeeApplication

/**
 * The application context for the friends module.
 */
object ContextHolder {
    val context: Context
        get() = ShopeeApplication.get()
}
