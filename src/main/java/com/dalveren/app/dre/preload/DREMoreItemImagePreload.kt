package com.dalveren.app.dre.preload

import com.dalveren.app.application.ShopeeApplication
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Preloads the images of a search result's next items to disk once the page's LCP has ended: the
 * image URLs wait under a key, and each stored file is indexed by its URL.
 */
object DREMoreItemImagePreload {
    @JvmField
    var enabled = false

    /** The image URLs waiting under each preload key. */
    @JvmField
    val pending = ConcurrentHashMap<String, List<String>>()

    private val config = Config()

    @JvmStatic
    fun getConfig(): Config = config

    val diskStorage: DiskStorage by lazy {
        DiskStorage(File(ShopeeApplication.getInstance().cacheDir, "dre_more_item_images"))
    }

    class Config(@JvmField var enableDiskCache: Boolean = false)

    class DiskStorage(val directory: File) {
        val index = Index()

        class Index {
            /** The stored file of each image URL. */
            val entries = LinkedHashMap<String, File>()
        }
    }
}
