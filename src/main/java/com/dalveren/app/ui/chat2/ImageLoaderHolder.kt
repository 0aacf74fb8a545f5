package com.dalveren.app.ui.chat2

import com.dalveren.pluginaccount.core.imageloader.PluginImageLoader

/** Hands the chat's views the image loader (the app's loader on Glide). */
object ImageLoaderHolder {
    @JvmStatic
    fun imageLoader(): PluginImageLoader = PluginImageLoader.instance.get()
}
