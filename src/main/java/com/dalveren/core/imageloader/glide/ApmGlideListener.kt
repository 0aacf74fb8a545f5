package com.dalveren.core.imageloader.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.load.Option
import com.bumptech.glide.load.engine.cache.MemoryCache
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.request.RequestListener
import com.dalveren.core.imageloader.ExtraInfo
import okhttp3.OkHttpClient
import java.io.InputStream

/**
 * Performance monitoring of the Glide engines: it hears every request, learns the caches and
 * folders each instance uses, and names the options under which requests carry their extra info,
 * URL and source link. Engines made without one skip all of it.
 */
interface ApmGlideListener {
    val apmRequestListener: RequestListener<Any>?
    val apmExtraKey: Option<ExtraInfo>?
    val apmGlideUrlKey: Option<String>?
    val apmGlideSourceUrlKey: Option<String>?

    fun notifyDiskCacheFolder(useInternal: Boolean, diskCacheName: String)

    fun notifyMemoryCache(memoryCache: MemoryCache)

    fun installGlideInfoListener(context: Context, glide: Glide, registry: Registry)

    fun buildApmOkHttpUrlLoaderFactory(client: OkHttpClient): ModelLoaderFactory<GlideUrl, InputStream>
}
