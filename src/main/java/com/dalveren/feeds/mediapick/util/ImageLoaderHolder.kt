package com.dalveren.feeds.mediapick.util

import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.ImageLoader
import com.dalveren.core.imageloader.ImageLoaderManager

/** The app's image loader as the feed's media picking reaches it. */
object ImageLoaderHolder {
    private val context = BaseContext("MediaPick")

    @JvmStatic
    fun get(): ImageLoader = ImageLoaderManager.with(context)
}
