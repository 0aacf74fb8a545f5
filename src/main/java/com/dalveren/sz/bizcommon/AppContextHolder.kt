package com.dalveren.sz.bizcommon

import android.content.Context
import com.dalveren.app.application.ShopeeApplication

/**
 * The application context the short-video module works in.
 */
object AppContextHolder {
    @JvmStatic
    fun get(): Context = ShopeeApplication.get()

    @JvmStatic
    fun getContext(): Context = get()
}
