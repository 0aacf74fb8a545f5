/*
 * Holds optional image-loader settings, each nullable so that anything left unset stays null. The
 * Builder collects values through chained setters, and build wraps the finished config in a
 * KeyedValue under a key that is private to this file. obtainConfig reads a context's dataMap
 * under that same key and returns the entry only if it is an ImageLoaderConfig.
 */
package com.dalveren.core.imageloader

import com.dalveren.core.context.BaseContext
import com.dalveren.core.context.KeyedValue

import okhttp3.OkHttpClient

data class ImageLoaderConfig (
    val decodeFormat: DecodeFormat?,
    val diskCacheExecutor: ExecutorInfo?,
    val sourceCacheExecutor: ExecutorInfo?,
    val networkTimeoutMs: Long?,
    val diskCacheInfo: DiskCacheInfo?,
    val memoryCacheSize: Long?,
    val okHttpClient: OkHttpClient?,
    val interceptor: Interceptor?,
    val enablePreCheckDiskCache: Boolean?,
    val isActiveResourceRetentionAllowed: Boolean?
) {

    companion object {
        fun obtainConfig(context: BaseContext): ImageLoaderConfig? {
            val keyedValue = context.dataMap[CONFIG_KEY]
            // A missing entry or one of another type gives null rather than throwing a cast
            // exception.
            return if (keyedValue is ImageLoaderConfig) {
                keyedValue
            } else {
                null
            }
        }
    }

    class Builder {
        private var decodeFormat: DecodeFormat? = null
        private var diskCacheExecutor: ExecutorInfo? = null
        private var sourceCacheExecutor: ExecutorInfo? = null
        private var networkTimeoutMs: Long? = null
        private var diskCacheInfo: DiskCacheInfo? = null
        private var memoryCacheSize: Long? = null
        private var okHttpClient: OkHttpClient? = null
        private var interceptor: Interceptor? = null
        private var enablePreCheckDiskCache: Boolean? = null
        private var isActiveResourceRetentionAllowed:Boolean? = null

        /**
         * Each with or set method returns this builder through apply, so the calls can be chained.
         * If a setter is called twice, the later value wins.
         */
        fun withDecodeFormat(format: DecodeFormat) = apply { this.decodeFormat = format }
        fun withDiskCacheExecutorInfo(executor: ExecutorInfo) = apply { diskCacheExecutor = executor }
        fun withSourceCacheExecutorInfo(executor: ExecutorInfo) = apply { sourceCacheExecutor = executor }
        fun withNetworkTimeout(timeoutMs: Long) = apply { networkTimeoutMs = timeoutMs }
        fun withDiskCacheInfo(diskCacheInfo: DiskCacheInfo) = apply { this.diskCacheInfo = diskCacheInfo }
        fun withMemoryCacheSize(memoryCacheSize: Long) = apply { this.memoryCacheSize = memoryCacheSize }
        fun withOkHttpClient(okHttpClient: OkHttpClient) = apply { this.okHttpClient = okHttpClient }
        fun withInterceptor(interceptor: Interceptor) = apply { this.interceptor = interceptor }
        fun setEnablePreCheckDiskCache(enable: Boolean) = apply { this.enablePreCheckDiskCache = enable}

        fun setIsActiveResourceRetentionAllowed(enable:Boolean) = apply{this.isActiveResourceRetentionAllowed = enable}

        /**
         * Fields that were never set pass through as null. Each call builds a new config from the
         * builder's current state, so one builder can produce several configs.
         */
        fun build(): KeyedValue<ImageLoaderConfig> {
            val config = ImageLoaderConfig(
                    decodeFormat,
                    diskCacheExecutor,
                    sourceCacheExecutor,
                    networkTimeoutMs,
                    diskCacheInfo,
                    memoryCacheSize,
                    okHttpClient,
                    interceptor,
                enablePreCheckDiskCache,
                isActiveResourceRetentionAllowed)

            // The wrapper pairs the config with the key that obtainConfig reads later.
            return KeyedValue(CONFIG_KEY, config)
        }
    }
}

/**
 * Because this constant is file-private, build and obtainConfig are the only code that sees the
 * key, which keeps the two in step.
 */
private const val CONFIG_KEY = "image_loader_config"
