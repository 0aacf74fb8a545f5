package com.dalveren.core.imageloader.glide.util

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.e
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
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
    /**
     * Builds a new Glide on every call. Config values win, and anything unset falls back to
     * SharedInstances defaults. Bitmap pool, array pool and animation executor always come from
     * SharedInstances.
     */
    fun newGlideInstance(
        appContext: Context,
        listener: ApmGlideListener?,
        config: ImageLoaderConfig?,
        baseContext: BaseContext?
    ): Glide {
        val builder = GlideBuilder()

        // A fixed id is used when no baseContext is given.
        builder.b = baseContext?.id ?: "glide_default_id"
        listener?.apmRequestListener?.also {
            // The list is created on first use before the APM request listener is added.
            if (builder.r == null) builder.r = ArrayList()
            builder.r.add(it)
        }

        var requestOptions: RequestOptions? = null

        config?.diskCacheExecutor?.also {
            builder.i = GlideExecutor.d(it.threadCount, it.name)
        } ?: run {
            builder.i =
                    SharedInstances.getInstance(appContext, listener).defaultDiskCacheExecutor
        }

        config?.sourceCacheExecutor?.also {
            builder.h = GlideExecutor.f(it.threadCount, it.name)
        } ?: run {
            builder.h = SharedInstances.getInstance(appContext, listener).defaultSourceExecutor
        }
        // Name order is the explicit name, then a name suffixed with the baseContext id, then the
        // plain default. Example: id "home" gives "image_manager_disk_cache_home".
        config?.diskCacheInfo?.also { diskCacheInfo ->
            val diskCacheName = diskCacheInfo.diskCacheName ?: baseContext?.let {
                "image_manager_disk_cache_${it.id}"
            } ?: "image_manager_disk_cache"
            builder.j = InternalCacheDiskCacheFactory(
                appContext,
                diskCacheName,
                diskCacheInfo.diskCacheSize
            )
            listener?.notifyDiskCacheFolder(
                useInternal = true,
                diskCacheName = diskCacheName
            )
        } ?: run {
            builder.j = SharedInstances.getInstance(appContext, listener).defaultInternalCacheDiskCacheFactory

            // The shared factory is in use, so the folder reported is the default config's name.
            listener?.notifyDiskCacheFolder(
                useInternal = true,
                diskCacheName = ImageLoaderManager.defaultImageLoaderConfig?.diskCacheInfo?.diskCacheName
                        ?: "image_manager_disk_cache"
            )
        }

        // A configured size gets its own ApmLruResourceCache. Otherwise the shared cache is
        // reused. The listener is notified in both cases.
        config?.memoryCacheSize?.also { memoryCacheSize ->
            ApmLruResourceCache(memoryCacheSize, listener).also { memoryCache ->
                listener?.notifyMemoryCache(memoryCache)
                builder.g = memoryCache
            }
        } ?: run {
            SharedInstances.getInstance(appContext, listener).defaultMemoryCache.also { memoryCache ->
                listener?.notifyMemoryCache(memoryCache)
                builder.g = memoryCache
            }
        }

        // Set only when configured; otherwise the builder keeps its own value.
        config?.isActiveResourceRetentionAllowed?.also { isActiveResourceRetentionAllowed ->
            builder.q = isActiveResourceRetentionAllowed
        }

        val decodeFormat = config?.decodeFormat
            ?: SharedInstances.getInstance(appContext, listener).defaultDecodeFormat
        // RequestOptions exist only if a decode format or a timeout is present. With neither,
        // nothing is applied at the later requestOptions step.
        decodeFormat?.also {
            requestOptions = RequestOptions()
            when (it) {
                DecodeFormat.PREFER_RGB_565 ->
                    requestOptions?.format(com.dalveren.core.imageloader.DecodeFormat.PREFER_RGB_565)
                DecodeFormat.PREFER_ARGB_8888 ->
                    requestOptions?.format(com.dalveren.core.imageloader.DecodeFormat.PREFER_ARGB_8888)
            }
        }

        val networkTimeoutMs = config?.networkTimeoutMs
            ?: SharedInstances.getInstance(appContext, listener).defaultNetworkTimeoutMs
        networkTimeoutMs?.also {
            // Reuses the options made for the decode format, so both settings end up in one
            // object.
            if (requestOptions == null) requestOptions = RequestOptions()
            requestOptions?.set(HttpGlideUrlLoader.TIMEOUT, it.toInt())
        }

        requestOptions?.also { builder.n = e(it) }
        builder.p = SharedInstances.getInstance(
                appContext,
                listener
        ).defaultAnimationExecutor
        builder.e = SharedInstances.getInstance(
                appContext,
                listener
        ).defaultBitmapPool
        builder.f = SharedInstances.getInstance(
                appContext,
                listener
        ).defaultArrayPool

        val application = appContext.applicationContext
        val glide = builder.a(application)
        // Registered with the application so this instance receives memory and configuration
        // callbacks.
        application.registerComponentCallbacks(glide)
        listener?.installGlideInfoListener(glide.context, glide, glide.registry)

        val okHttpClient = config?.okHttpClient
            ?: SharedInstances.getInstance(appContext, listener).defaultOkHttpClient

        // The loader is replaced only when a client exists. With a listener, the APM-wrapped
        // factory is used instead of the plain OkHttp one.
        okHttpClient?.also {
            if (listener != null) {
                glide.registry.k(InputStream::class.java, listener.buildApmOkHttpUrlLoaderFactory(it))
            } else {
                glide.registry.k(
                    InputStream::class.java,
                        OkHttpUrlLoader.Factory(
                            it,
                        ImageLoaderFeatureToggles.disableOkHttpCache
                    )
                )
            }
        }

        // Register ByteBuffer: prepend the loader factory, then clear the cached loaders
        val byteBufferModelLoaderFactory =
            ByteBufferModelLoaderFactory()

        val modelLoaderRegistry = glide.registry.a
        // The registry lock is taken first, then the factory lock. The cached loaders are cleared
        // under the registry lock, after the new ByteBuffer factory is added.
        synchronized(modelLoaderRegistry) {
            val multiModelLoaderFactory = modelLoaderRegistry.a
            synchronized(multiModelLoaderFactory) {
                multiModelLoaderFactory.a(
                    ModelLoaderWrapper::class.java,
                    ByteBuffer::class.java,
                    byteBufferModelLoaderFactory,
                    false
                )
            }

            modelLoaderRegistry.b.a()
        }

        // Lets requests transcode GifDrawable results into AnimatedImage.
        glide.registry.register(
            GifDrawable::class.java,
            AnimatedImage::class.java,
            GifDrawableAnimatedImageTranscoder()
        )

        return glide
    }
}
