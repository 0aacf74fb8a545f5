/*
 * Hands out a new RequestBuilder bound to this manager's contexts and engine on each call. The
 * load overloads go through asDrawable, so they produce Drawable requests; asBitmap,
 * asAnimatedImage and asFile pick other result types, and downloadOnly layers fixed download
 * settings over asFile. Clearing, pausing and resuming go straight to the engine with the
 * manager's Context.
 */
package com.dalveren.core.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.target.Target
import java.io.File

class RequestManager(
    private val baseContext: BaseContext,
    private val context: Context,
    private val engine: LoaderEngine
) {
    fun clear(imageView: ImageView) {
        engine.clear(imageView, context)
    }

    fun load(url: String?): RequestBuilder<Drawable> {
        return asDrawable().load(url)
    }

    fun clear(target: Target<*>) {
        engine.clear(target, context)
    }

    fun load(uri: Uri?): RequestBuilder<Drawable> {
        return asDrawable().load(uri)
    }

    fun load(file: File?): RequestBuilder<Drawable> {
        return asDrawable().load(file)
    }

    fun load(bitmap: Bitmap?): RequestBuilder<Drawable> {
        return asDrawable().load(bitmap)
    }

    fun load(integer: Int?): RequestBuilder<Drawable> {
        return asDrawable().load(integer)
    }

    fun load(bytes: ByteArray?): RequestBuilder<Drawable> {
        return asDrawable().load(bytes)
    }

    fun load(requestUrl: RequestUrl?): RequestBuilder<Drawable> {
        return asDrawable().load(requestUrl)
    }

    fun load(model: Any?): RequestBuilder<Drawable> {
        return asDrawable().load(model)
    }

    fun load(
        platform: Int,
        imageId: String,
        token: String? = null
    ): RequestBuilder<Drawable> {
        return asDrawable().load(platform, imageId, token)
    }

    /**
     * Only place builders are created; every builder shares this manager's engine but keeps its
     * own state.
     */
    private fun <ResourceType> asType(resourceClass: Class<ResourceType>): RequestBuilder<ResourceType> {
        return RequestBuilder(baseContext, context, engine, resourceClass)
    }

    fun asAnimatedImage(): RequestBuilder<AnimatedImage> {
        return asType(AnimatedImage::class.java)
    }

    fun asBitmap(): RequestBuilder<Bitmap> {
        return asType(Bitmap::class.java)
    }

    fun asDrawable(): RequestBuilder<Drawable> {
        return asType(Drawable::class.java)
    }

    /**
     * File results skip the memory cache by default.
     */
    fun asFile(): RequestBuilder<File> {
        return asType(File::class.java).skipMemoryCache(true)
    }

    /**
     * Download-only file builder with the model already set.
     */
    fun download(model: Any?): RequestBuilder<File> {
        return downloadOnly().load(model)
    }

    /**
     * Applies the shared download options: DATA disk caching, LOW priority and skipping the memory
     * cache.
     */
    fun downloadOnly(): RequestBuilder<File> {
        return asFile().apply(DOWNLOAD_ONLY_OPTIONS)
    }

    /**
     * Pausing and resuming act on this manager's Context in the engine.
     */
    fun pauseRequests() {
        engine.pauseRequests(context)
    }

    fun resumeRequests() {
        engine.resumeRequests(context)
    }

    companion object {
        /**
         * Built once on first use and reused by every downloadOnly call across all managers.
         */
        private val DOWNLOAD_ONLY_OPTIONS: RequestOptions by lazy {
            RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).priority(Priority.LOW)
                .skipMemoryCache(true)
        }
    }
}
