package com.dalveren.sz.mediasdk.text

import com.dalveren.sz.mediasdk.cache.ArtTextCache
import com.dalveren.sz.mediasdk.mediautils.cache.MediaCacheManager
import com.dalveren.sz.mediasdk.text.bean.SSZMediaArtTextModel
import java.io.File

/**
 * Where an art text model's downloaded package lies: its folder in the art text cache, or null while
 * there is none.
 */
object ArtTextPathResolver {

    fun resolvePath(model: SSZMediaArtTextModel): String? {
        val path = MediaCacheManager.getInstance().cacheHelper.getCacheDir(ArtTextCache.TYPE_ART_TEXT, model.primaryKey)
        return if (File(path).exists()) path else null
    }
}
