package com.dalveren.sz.luckyvideo.common.utils

/** The short-video pages' image loader, as the profile page names it (see [ImageLoaderHelper]). */
object ImageLoader {
    @JvmStatic
    fun getInstance(): com.dalveren.core.imageloader.ImageLoader = ImageLoaderHelper.getImageLoader()
}
