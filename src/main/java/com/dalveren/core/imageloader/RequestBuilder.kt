/*
 * Collects a source model, listeners, an optional thumbnail and an optional model loader on top of
 * the inherited options, then turns them into a Request for the engine. Each load overload only
 * records its model, so the last call wins. into, get and preload each build a new Request from
 * the current state and hand it to the matching LoaderEngine method, and every setter returns the
 * same builder so calls chain.
 */
package com.dalveren.core.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.mms.MMSInfo
import com.dalveren.core.imageloader.target.Target
import java.io.File
import java.util.ArrayList

class RequestBuilder<TranscodeType>(
    private val baseContext: BaseContext,
    private val context: Context,
    private val engine: LoaderEngine,
    private val transcodeClass: Class<TranscodeType>
) : BaseRequestOptions<RequestBuilder<TranscodeType>>() {
    /**
     * Model from the most recent load overload; null until one is called, or after loading null,
     * and passed to the Request as is.
     */
    private var source: Any? = null
    /**
     * Each listener list stays null until its first listener is added, so a request with none of
     * that kind receives null, not an empty list.
     */
    private var requestListeners: ArrayList<RequestListener<TranscodeType>>? = null
    private var requestListenerV2s: ArrayList<RequestListenerV2<TranscodeType>>? = null
    private var trackingRequestListeners: ArrayList<TrackingRequestListener<TranscodeType>>? = null
    /**
     * Builder whose own Request becomes the nested thumbnail request whenever this builder creates
     * one.
     */
    private var thumbnailBuilder: RequestBuilder<TranscodeType>? = null
    private var modelLoader: ModelLoader<*>? = null

    /**
     * Keeps call order; adding the same listener twice keeps both entries.
     */
    fun addListener(requestListener: RequestListener<TranscodeType>): RequestBuilder<TranscodeType> {
        if (requestListeners == null) {
            requestListeners = ArrayList()
        }
        requestListeners!!.add(requestListener)
        return this
    }

    fun addListenerV2(requestListener: RequestListenerV2<TranscodeType>): RequestBuilder<TranscodeType> {
        if (requestListenerV2s == null) {
            requestListenerV2s = ArrayList()
        }
        requestListenerV2s!!.add(requestListener)
        return this
    }

    fun addTrackingListener(requestListener: TrackingRequestListener<TranscodeType>): RequestBuilder<TranscodeType> {
        if (trackingRequestListeners == null) {
            trackingRequestListeners = ArrayList()
        }
        trackingRequestListeners!!.add(requestListener)
        return this
    }

    /**
     * Builds a fresh Request at call time and passes it with the view to the engine.
     */
    fun into(imageView: ImageView) {
        engine.load(imageView, createRequest())
    }

    /**
     * Maps builder state to the Request constructor by position: the source goes in twice,
     * followed by null, and a thumbnail builder is turned into its own Request here, so nested
     * thumbnails form a chain.
     */
    private fun createRequest(): Request<TranscodeType> {
        return Request(
            baseContext,
            context,
            transcodeClass,
            source,
            source,
            null,
            modelLoader,
            thumbnailBuilder?.createRequest(),
            errorId,
            errorDrawable,
            fallbackId,
            fallbackDrawable,
            placeholderId,
            placeholderDrawable,
            overrideHeight,
            overrideWidth,
            optimalHeight,
            optimalWidth,
            skipOptimalSize,
            scaleType,
            transformations,
            diskCacheStrategy,
            onlyRetrieveFromCache,
            skipMemoryCache,
            timeoutMs,
            diskCacheChoice,
            memoryCacheChoice,
            decodeFormat,
            rotationDegrees,
            dontAnimate,
            crossFadeDurationMs,
            priority,
            requestListeners,
            requestListenerV2s,
            trackingRequestListeners,
            extraInfo,
            mmsInfo
        )
    }

    fun load(url: String?): RequestBuilder<TranscodeType> {
        return loadGeneric(url)
    }

    fun into(target: Target<TranscodeType>) {
        engine.load(target, createRequest())
    }

    fun load(uri: Uri?): RequestBuilder<TranscodeType> {
        return loadGeneric(uri)
    }

    fun load(file: File?): RequestBuilder<TranscodeType> {
        return loadGeneric(file)
    }

    fun load(bitmap: Bitmap?): RequestBuilder<TranscodeType> {
        return loadGeneric(bitmap)
    }

    fun load(integer: Int?): RequestBuilder<TranscodeType> {
        return loadGeneric(integer)
    }

    fun load(bytes: ByteArray?): RequestBuilder<TranscodeType> {
        return loadGeneric(bytes)
    }

    fun load(requestUrl: RequestUrl?): RequestBuilder<TranscodeType> {
        return loadGeneric(requestUrl)
    }

    /**
     * Stores MMS details in the inherited mmsInfo instead of the source, so a model set by an
     * earlier load call stays in place.
     */
    fun load(platform: Int, imageId: String, token: String? = null): RequestBuilder<TranscodeType> {
        mmsInfo = MMSInfo(platform, imageId, token)
        return this
    }

    fun load(model: Any?): RequestBuilder<TranscodeType> {
        return loadGeneric(model)
    }

    private fun loadGeneric(o: Any?): RequestBuilder<TranscodeType> {
        source = o
        return this
    }

    /**
     * Returns the engine's result for a freshly built Request; the engine's get is declared to
     * throw Exception.
     */
    fun get(): TranscodeType {
        return engine[createRequest()]
    }

    /**
     * Returns the target the engine creates, which can later be handed to clear.
     */
    fun preload(): Target<TranscodeType> {
        return engine.preload(createRequest())
    }

    /**
     * Keeps the thumbnail builder by reference, so changes made to it later apply the next time a
     * request is created.
     */
    fun thumbnail(thumbnailRequest: RequestBuilder<TranscodeType>): RequestBuilder<TranscodeType> {
        thumbnailBuilder = thumbnailRequest
        return this
    }

    /**
     * Sets the model loader passed into the request; a later call replaces it.
     */
    fun using(modelLoader: ModelLoader<*>): RequestBuilder<TranscodeType> {
        this.modelLoader = modelLoader
        return this
    }

}
