package com.dalveren.sz.luckyvideo.common.utils

import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.ImageLoader
import com.dalveren.core.imageloader.ImageLoaderManager

/** The short-video pages' image loader: the app's image loader under the video module's context. */
object ImageLoaderHelper {
    private val context = BaseContext("luckyvideo")

    @JvmStatic
    fun getImageLoader(): ImageLoader = ImageLoaderManager.with(context)
}
