package com.dalveren.app.util

import com.dalveren.app.application.ShopeeApplication

/**
 * The app's texts by translation key: the string resource the key names when the app has one, else
 * the resource given beside the key.
 */
object StringResources {
    @JvmStatic
    fun getString(key: String, resId: Int): String {
        val context = ShopeeApplication.get()
        return context.getString(resourceOf(key, resId))
    }

    @JvmStatic
    fun getFormattedString(key: String, resId: Int, vararg args: Any?): String {
        val context = ShopeeApplication.get()
        return context.getString(resourceOf(key, resId), *args)
    }

    @JvmStatic
    fun getFormatted(key: String, resId: Int, vararg args: Any?): String = getFormattedString(key, resId, *args)

    private fun resourceOf(key: String, resId: Int): Int {
        val context = ShopeeApplication.get()
        val named = context.resources.getIdentifier(key, "string", context.packageName)
        return if (named != 0) named else resId
    }
}
