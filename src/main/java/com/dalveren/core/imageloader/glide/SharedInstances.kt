/*
 * Holds one process-wide set of Glide resources behind a double-checked singleton; each resource
 * is then built lazily, sized either by the device's MemorySizeCalculator or by the default config
 * read at construction.
 */
package com.dalveren.core.imageloader.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.load.engine.executor.GlideExecutor
import com.dalveren.core.imageloader.DEFAULT_DISK_CACHE_DIR
import com.dalveren.core.imageloader.DEFAULT_DISK_CACHE_SIZE
import com.dalveren.core.imageloader.DecodeFormat
import com.dalveren.core.imageloader.ImageLoaderManager
import com.dalveren.core.imageloader.glide.apms.ApmLruResourceCache
import com.dalveren.core.imageloader.glide.util.CheckDiskCacheHelper
import com.dalveren.core.imageloader.glide.util.GlideFactory
import okhttp3.OkHttpClient

/**
 * What the Glide engines share: pools, executors and caches sized for the device, settings taken
 * from ImageLoaderManager's default config, and the Glide built from them for engines that have
 * no config of their own. Each is made on first use; the first call's context and listener win.
 */
internal class SharedInstances private constructor(
    private val appContext: Context,
    private val listener: ApmGlideListener?
) {
    /**
     * Read once at construction, so replacing ImageLoaderManager's default config afterwards
     * changes nothing here.
     */
    private val defaultConfig = ImageLoaderManager.defaultImageLoaderConfig
    /**
     * Lazy, so the device's memory is measured only when a memory cache, bitmap pool or array pool
     * is first needed.
     */
    private val memorySizeCalculator by lazy { MemorySizeCalculator.Builder(appContext).build() }
    /**
     * Falls back to DEFAULT_DISK_CACHE_DIR when there is no default config or it names no disk
     * cache.
     */
    private val defaultDiskCacheName = defaultConfig?.diskCacheInfo?.diskCacheName ?: DEFAULT_DISK_CACHE_DIR

    /**
     * Uses the listener from the first getInstance call.
     */
    val defaultGlide: Glide by lazy { GlideFactory.newGlideInstance(appContext, listener, null, null) }
    val defaultCheckDiskCacheHelper by lazy { CheckDiskCacheHelper(appContext, defaultDiskCacheName) }
    val defaultDiskCacheExecutor: GlideExecutor by lazy { GlideExecutor.newDiskCacheExecutor() }
    val defaultSourceExecutor: GlideExecutor by lazy { GlideExecutor.newSourceExecutor() }
    val defaultAnimationExecutor: GlideExecutor by lazy { GlideExecutor.newAnimationExecutor() }
    val defaultInternalCacheDiskCacheFactory by lazy {
        InternalCacheDiskCacheFactory(
            appContext,
            defaultDiskCacheName,
            defaultConfig?.diskCacheInfo?.diskCacheSize ?: DEFAULT_DISK_CACHE_SIZE
        )
    }
    val defaultMemoryCache by lazy {
        // A configured memoryCacheSize wins over the calculator's size; the calculator's Int is
        // widened to Long.
        ApmLruResourceCache(defaultConfig?.memoryCacheSize ?: memorySizeCalculator.memoryCacheSize.toLong(), listener)
    }
    val defaultBitmapPool by lazy { LruBitmapPool(memorySizeCalculator.bitmapPoolSize.toLong()) }
    val defaultArrayPool by lazy { LruArrayPool(memorySizeCalculator.arrayPoolSizeInBytes) }
    /**
     * These three are null when there is no default config or it sets none.
     */
    val defaultDecodeFormat: DecodeFormat? = defaultConfig?.decodeFormat
    val defaultNetworkTimeoutMs: Long? = defaultConfig?.networkTimeoutMs
    val defaultOkHttpClient: OkHttpClient? = defaultConfig?.okHttpClient

    companion object {
        @Volatile
        private var instance: SharedInstances? = null

        /**
         * The volatile read skips the lock once the instance is built; the second check inside the
         * lock stops two threads from both constructing it. Later calls ignore their context and
         * listener.
         */
        fun getInstance(appContext: Context, listener: ApmGlideListener?): SharedInstances =
            instance ?: synchronized(this) {
                instance ?: SharedInstances(appContext.applicationContext ?: appContext, listener).also { instance = it }
            }
    }
}
