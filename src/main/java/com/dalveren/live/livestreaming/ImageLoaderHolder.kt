package com.dalveren.live.livestreaming

import com.dalveren.core.imageloader.ImageLoaderManager

/** The app's image loader as the live room reaches it. */
object ImageLoaderHolder {
    @JvmStatic
    fun getInstance(): ImageLoaderManager = ImageLoaderManager

    /** The loader of the live pages' images ([com.dalveren.sz.image.ImageLoader]). */
    @JvmStatic
    fun getImageLoader(): com.dalveren.sz.image.ImageLoader = com.dalveren.sz.image.ImageLoader.INSTANCE

    /** Whether the room knows a lucky draw of this type (1 to 4, those the streamer's bar offers). */
    @JvmStatic
    fun isDrawTypeSupported(type: Int?): Boolean = type != null && type in 1..4

    /** The application the live module runs in. */
    @JvmStatic
    fun getAppContext(): android.content.Context = com.dalveren.live.livewrapper.LiveWrapperConstants.application!!

    private val likeComponent = com.dalveren.live.livestreaming.feature.like.LikeComponent()

    /** The room's likes. */
    @JvmStatic
    fun getLikeComponent(): com.dalveren.live.livestreaming.feature.like.LikeComponent = likeComponent

    private var liveModule: LiveModule? = null

    /** The live module of the running app, made on first use. */
    @JvmStatic
    @Synchronized
    fun getLiveModule(): LiveModule {
        val application = com.dalveren.live.livewrapper.LiveWrapperConstants.application!!
        return liveModule?.takeIf { it.context === application } ?: LiveModule(application).also { liveModule = it }
    }
}
