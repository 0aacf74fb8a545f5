package com.dalveren.sz.mediasdk.mediautils.cache

import com.dalveren.sz.mediasdk.cache.utils.SSZMediaCacheUtils
import com.dalveren.sz.mediasdk.util.MediaSdkUtils
import java.io.File

/**
 * The media SDK's downloaded resources, by cache type (such as 110, the effect texts) and resource
 * id: each resource is a folder under the cache root, valid once its download has been marked with
 * the resource's md5.
 */
class MediaCacheManager private constructor() {
    val cacheHelper = MediaCacheHelper { File(SSZMediaCacheUtils.getPathHelper().getRootDir(), "resources") }

    /** The downloaded models (such as the templates, 101), kept as the other resources. */
    val modelManager: MediaCacheHelper
        get() = cacheHelper

    companion object {
        private val INSTANCE by lazy { MediaCacheManager() }

        @JvmStatic
        fun getInstance(): MediaCacheManager = INSTANCE
    }
}

class MediaCacheHelper(root: () -> File) {
    val diskCache = MediaDiskCache(MediaCacheStore(root))

    fun getCacheDir(type: Int, id: String): String = diskCache.cacheStore.getCache(type).getPath(id)

    /** The model is downloaded and marked with this md5; never for a model without an id. */
    fun isDownloadModelExist(type: Int, id: String?, md5: String?): Boolean =
        !id.isNullOrEmpty() && diskCache.cacheStore.getCache(type).isValid(id, md5)

    fun getModelPath(type: Int, id: String?): String = getCacheDir(type, id.orEmpty())

    fun removeCache(type: Int, id: String) {
        File(getCacheDir(type, id)).deleteRecursively()
    }
}

class MediaDiskCache(val cacheStore: MediaCacheStore)

class MediaCacheStore(private val root: () -> File) {
    // The templates (101) are kept in the SDK's template root, where the template pages read them.
    fun getCache(type: Int): MediaResourceCache =
        MediaResourceCache(if (type == 101) File(MediaSdkUtils.getTemplateRootPath()) else File(root(), type.toString()))
}

/** The resources of one cache type. */
class MediaResourceCache(private val dir: File) {
    fun getPath(id: String): String = File(dir, id).path

    /** The resource is there and was marked with this md5 (any mark when no md5 is given). */
    fun isValid(id: String, md5: String?): Boolean {
        val mark = File(dir, "$id.done")
        return mark.isFile && File(dir, id).exists() && (md5 == null || mark.readText() == md5)
    }

    fun markValid(id: String, md5: String?) {
        dir.mkdirs()
        File(dir, "$id.done").writeText(md5 ?: "")
    }
}
