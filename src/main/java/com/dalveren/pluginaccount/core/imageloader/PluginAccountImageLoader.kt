package com.dalveren.pluginaccount.core.imageloader

import com.dalveren.core.imageloader.ImageLoader
import com.dalveren.core.imageloader.ImageLoaderManager
import com.dalveren.pluginaccount.PluginAccountApp

/** The app's image loader under the account plugin's context. */
object PluginAccountImageLoader {
    @JvmStatic
    fun getInstance(): ImageLoader = ImageLoaderManager.with(PluginAccountApp.pluginContext)
}
