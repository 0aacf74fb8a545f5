/*
 * Builds a separate Glide instance from an optional ImageLoaderConfig, filling each setting the
 * config leaves null from the process-wide SharedInstances defaults. Executors, disk cache, memory
 * cache, decode format and network timeout are first applied to a GlideBuilder. Reflection then
 * builds the instance, which is registered for memory callbacks. Its registry is then patched to
 * fetch GlideUrl through OkHttp, load ModelLoaderWrapper as ByteBuffer and transcode GifDrawable
 * to AnimatedImage. An ApmGlideListener, when given, receives the request listener, cache folder
 * and memory cache and supplies the OkHttp loader factory.
 */
package com.dalveren.core.imageloader.glide.util

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.engine.executor.GlideExecutor
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.AnimatedImage
import com.dalveren.core.imageloader.DecodeFormat
import com.dalveren.core.imageloader.ImageLoaderConfig
import com.dalveren.core.imageloader.ImageLoaderFeatureToggles
import com.dalveren.core.imageloader.ImageLoaderManager
import com.dalveren.core.imageloader.glide.ApmGlideListener
import com.dalveren.core.imageloader.glide.SharedInstances
import com.dalveren.core.imageloader.glide.apms.ApmLruResourceCache
import com.dalveren.core.imageloader.glide.gif.GifDrawableAnimatedImageTranscoder
import com.dalveren.core.imageloader.glide.modelloader.ByteBufferModelLoaderFactory
import com.dalveren.core.imageloader.glide.modelloader.ModelLoaderWrapper

import java.io.InputStream
import java.nio.ByteBuffer

internal object GlideFactory {
    fun newGlideInstance(
        appContext: Context,
        listener: ApmGlideListener?,
        config: ImageLoaderConfig?,
        baseContext: BaseContext?
    ): Glide {
        val builder = GlideBuilder()

        listener?.apmRequestListener?.also {
            builder.addGlobalRequestListener(it)
        }

        var requestOptions: RequestOptions? = null

        // A configured executor gets its own thread count and name; otherwise the shared default
        // pool is reused across instances.
        config?.diskCacheExecutor?.also {
            builder.setDiskCacheExecutor(GlideExecutor.newDiskCacheBuilder().setThreadCount(it.threadCount).setName(it.name).build())
        } ?: run {
            builder.setDiskCacheExecutor(SharedInstances.getInstance(appContext, listener).defaultDiskCacheExecutor)
        }

        config?.sourceCacheExecutor?.also {
            builder.setSourceExecutor(GlideExecutor.newSourceBuilder().setThreadCount(it.threadCount).setName(it.name).build())
        } ?: run {
            builder.setSourceExecutor(SharedInstances.getInstance(appContext, listener).defaultSourceExecutor)
        }
        // The cache name falls back from the configured name to one suffixed with the BaseContext
        // id, for example id 7 gives image_manager_disk_cache_7, and then to the plain name.
        config?.diskCacheInfo?.also { diskCacheInfo ->
            val diskCacheName = diskCacheInfo.diskCacheName ?: baseContext?.let {
                "image_manager_disk_cache_${it.id}"
            } ?: "image_manager_disk_cache"
            builder.setDiskCache(InternalCacheDiskCacheFactory(
                appContext,
                diskCacheName,
                diskCacheInfo.diskCacheSize
            ))
            listener?.notifyDiskCacheFolder(
                useInternal = true,
                diskCacheName = diskCacheName
            )
        } ?: run {
            builder.setDiskCache(SharedInstances.getInstance(appContext, listener).defaultInternalCacheDiskCacheFactory)

            // The reported folder name comes from the default config, not from the shared factory
            // itself, so the two must agree for the report to be right.
            listener?.notifyDiskCacheFolder(
                useInternal = true,
                diskCacheName = ImageLoaderManager.defaultImageLoaderConfig?.diskCacheInfo?.diskCacheName
                        ?: "image_manager_disk_cache"
            )
        }

        // A configured size gets a fresh ApmLruResourceCache; otherwise the shared memory cache is
        // reused. Either way the listener learns which cache is used before the builder takes it.
        config?.memoryCacheSize?.also { memoryCacheSize ->
            ApmLruResourceCache(memoryCacheSize, listener).also { memoryCache ->
                listener?.notifyMemoryCache(memoryCache)
                builder.setMemoryCache(memoryCache)
            }
        } ?: run {
            SharedInstances.getInstance(appContext, listener).defaultMemoryCache.also { memoryCache ->
                listener?.notifyMemoryCache(memoryCache)
                builder.setMemoryCache(memoryCache)
            }
        }

        config?.isActiveResourceRetentionAllowed?.also { isActiveResourceRetentionAllowed ->
            builder.setIsActiveResourceRetentionAllowed(isActiveResourceRetentionAllowed)
        }

        val decodeFormat = config?.decodeFormat
            ?: SharedInstances.getInstance(appContext, listener).defaultDecodeFormat
        decodeFormat?.also {
            // RequestOptions is created only when a format or a timeout exists, so with neither,
            // the builder keeps Glide's default options.
            requestOptions = RequestOptions()
            when (it) {
                DecodeFormat.PREFER_RGB_565 ->
                    requestOptions?.format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)
                DecodeFormat.PREFER_ARGB_8888 ->
                    requestOptions?.format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
            }
        }

        val networkTimeoutMs = config?.networkTimeoutMs
            ?: SharedInstances.getInstance(appContext, listener).defaultNetworkTimeoutMs
        networkTimeoutMs?.also {
            if (requestOptions == null) requestOptions = RequestOptions()
            requestOptions?.set(HttpGlideUrlLoader.TIMEOUT, it.toInt())
        }

        requestOptions?.also { builder.setDefaultRequestOptions(it) }
        // The animation executor, bitmap pool and array pool always come from the shared defaults,
        // and no config field overrides them.
        builder.setAnimationExecutor(SharedInstances.getInstance(
                appContext,
                listener
        ).defaultAnimationExecutor)
        builder.setBitmapPool(SharedInstances.getInstance(
                appContext,
                listener
        ).defaultBitmapPool)
        builder.setArrayPool(SharedInstances.getInstance(
                appContext,
                listener
        ).defaultArrayPool)

        // The application context is used for building and for callbacks, so the instance holds no
        // Activity.
        val application = appContext.applicationContext
        // GlideBuilder.build is package-private in Glide 4.12; it is the call that makes an instance
        // of this engine's own instead of the process-wide Glide.get one.
        val glide = GlideBuilder::class.java.getDeclaredMethod("build", Context::class.java)
            .apply { isAccessible = true }.invoke(builder, application) as Glide
        // Glide implements ComponentCallbacks2, so registering lets this instance trim its caches
        // on memory pressure.
        application.registerComponentCallbacks(glide)
        // The hook runs once the registry exists and before the loader replacements below.
        listener?.installGlideInfoListener(glide.context, glide, glide.registry)

        val okHttpClient = config?.okHttpClient
            ?: SharedInstances.getInstance(appContext, listener).defaultOkHttpClient

        // replace drops every existing GlideUrl-to-InputStream loader, so URLs go only through
        // OkHttp. With a listener, the APM factory is used and the disableOkHttpCache toggle is
        // not applied. Without one, the toggle strips the HTTP cache from a rebuilt copy of the
        // client.
        okHttpClient?.also {
            if (listener != null) {
                glide.registry.replace(GlideUrl::class.java, InputStream::class.java, listener.buildApmOkHttpUrlLoaderFactory(it))
            } else {
                glide.registry.replace(
                    GlideUrl::class.java,
                    InputStream::class.java,
                        OkHttpUrlLoader.Factory(
                        if (ImageLoaderFeatureToggles.disableOkHttpCache) it.newBuilder().cache(null).build() else it
                    )
                )
            }
        }

        // Register ByteBuffer: prepend the loader factory, then clear the cached loaders
        val byteBufferModelLoaderFactory =
            ByteBufferModelLoaderFactory()

        // Registry.prepend takes the registry's locks and clears its cached loaders after adding.
        glide.registry.prepend(
            ModelLoaderWrapper::class.java,
            ByteBuffer::class.java,
            byteBufferModelLoaderFactory
        )

        // register appends, so this transcoder comes after any existing
        // GifDrawable-to-AnimatedImage transcoders.
        glide.registry.register(
            GifDrawable::class.java,
            AnimatedImage::class.java,
            GifDrawableAnimatedImageTranscoder()
        )

        return glide
    }
}
