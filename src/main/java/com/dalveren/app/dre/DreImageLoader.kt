package com.dalveren.app.dre

import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.ImageLoader
import com.dalveren.core.imageloader.ImageLoaderManager

/**
 * The image loader of the DRE pages: the app's image loader under the DRE context.
 */
object DreImageLoader {
    private val context = BaseContext("dre")

    @JvmStatic
    fun getImageLoader(): ImageLoader = ImageLoaderManager.with(context)
}
