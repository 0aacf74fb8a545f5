/*
 * Merges two optional loader configs field by field. Each property takes p1Config's value when it
 * is non-null, otherwise p2Config's, otherwise null. Each value is worked out lazily on first read
 * and then cached, so later changes to either config are not seen.
 */
package com.dalveren.core.imageloader.glide.util

import com.dalveren.core.imageloader.DecodeFormat
import com.dalveren.core.imageloader.DiskCacheInfo
import com.dalveren.core.imageloader.ImageLoaderConfig
import com.dalveren.core.imageloader.Interceptor

import okhttp3.OkHttpClient

internal class CombinePriorityConfig(
    private val p1Config: ImageLoaderConfig?,
    private val p2Config: ImageLoaderConfig?
) {

    val decodeFormat: DecodeFormat? by lazy {
        p1Config?.decodeFormat ?: p2Config?.decodeFormat
    }

    val diskCacheInfo: DiskCacheInfo? by lazy {
        p1Config?.diskCacheInfo ?: p2Config?.diskCacheInfo
    }

    val memoryCacheSize: Long? by lazy {
        p1Config?.memoryCacheSize ?: p2Config?.memoryCacheSize
    }

    val okHttpClient: OkHttpClient? by lazy {
        p1Config?.okHttpClient ?: p2Config?.okHttpClient
    }

    val interceptor: Interceptor? by lazy {
        p1Config?.interceptor ?: p2Config?.interceptor
    }

    /**
     * Only null falls through, so a false in p1Config wins over a true in p2Config.
     */
    val enablePreCheckDiskCache: Boolean? by lazy {
        p1Config?.enablePreCheckDiskCache ?: p2Config?.enablePreCheckDiskCache
    }
}
