/*
 * Adapts the app's image Request model to Glide. Each load, preload and get first rewrites the
 * Request: MMS image info becomes generated URLs, then an interceptor may swap the URL for a
 * size-specific one. The result becomes a Glide RequestBuilder, which is handed to an ImageView, a
 * caller Target or a PreloadTarget. Around each load the engine fires the manager's performance
 * event listeners, and the builder forwards Glide's success and failure callbacks to the Request's
 * own listeners. The Glide instance and the optional disk-cache probe are created lazily, while
 * two weak maps tie each caller Target to its Glide delegate and to the latest Request loaded into
 * it.
 */
package com.dalveren.core.imageloader.glide

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.TransitionOptions
import com.bumptech.glide.q
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Option
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.Rotate
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.request.target.PreloadTarget
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.util.Util
import com.dalveren.app.util.imagerescale.ImageRescaleListener
import com.dalveren.br.R
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.DecodeFormat
import com.dalveren.core.imageloader.DiskCacheStrategy
import com.dalveren.core.imageloader.ImageLoaderConfig
import com.dalveren.core.imageloader.ImageLoaderManager
import com.dalveren.core.imageloader.ImageScaleType
import com.dalveren.core.imageloader.InterceptorRequest
import com.dalveren.core.imageloader.LoaderEngine
import com.dalveren.core.imageloader.ModelLoader
import com.dalveren.core.imageloader.Priority
import com.dalveren.core.imageloader.Request
import com.dalveren.core.imageloader.RequestUrl
import com.dalveren.core.imageloader.glide.delegate.BitmapTransformationDelegate
import com.dalveren.core.imageloader.glide.delegate.CustomTargetDelegate
import com.dalveren.core.imageloader.glide.delegate.ImageViewTargetDelegate
import com.dalveren.core.imageloader.glide.modelloader.ModelLoaderWrapper
import com.dalveren.core.imageloader.glide.target.EmptyTarget
import com.dalveren.core.imageloader.glide.util.CheckDiskCacheHelper
import com.dalveren.core.imageloader.glide.util.CombinePriorityConfig
import com.dalveren.core.imageloader.glide.util.GlideFactory
import com.dalveren.core.imageloader.glide.util.Mapper
import com.dalveren.core.imageloader.target.ImageViewTarget
import com.dalveren.core.imageloader.target.Target
import com.dalveren.core.imageloader.transformation.CenterCrop
import com.dalveren.core.imageloader.transformation.CenterInside
import com.dalveren.core.imageloader.transformation.FitCenter
import com.dalveren.sz.endpoint.endpointservice.schedule.urlgenerate.ImageUrlGenerator
import com.dalveren.sz.endpoint.endpointservice.schedule.utils.ScheduleLogger
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import java.util.concurrent.ExecutionException
import com.bumptech.glide.Priority as GlidePriority
import com.bumptech.glide.load.DecodeFormat as GlideDecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy as GlideDiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop as GlideCenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside as GlideCenterInside
import com.bumptech.glide.load.resource.bitmap.FitCenter as GlideFitCenter
import com.bumptech.glide.request.Request as GlideRequest
import com.bumptech.glide.request.RequestListener as GlideRequestListener
import com.bumptech.glide.request.target.Target as GlideTarget

/**
 * Implements LoaderEngine over a single lazily created Glide instance. The load, clear, pause,
 * resume and preload entry points catch exceptions and pass them to the manager's reporting
 * handler instead of throwing. get, clearMemory, clearDiskCache and preInitialization let them
 * propagate.
 */
internal class GlideEngine(
    private val appContext: Context,
    private val apmGlideListener: ApmGlideListener?,
    private val config: ImageLoaderConfig?,
    private val baseContext: BaseContext
) : LoaderEngine {
    /**
     * With no engine config, the default instance held by SharedInstances is reused. With a
     * config, GlideFactory builds a separate instance for this engine.
     */
    val glide: Glide by lazy {
        if (config == null) {
            SharedInstances.getInstance(appContext, apmGlideListener).defaultGlide
        } else {
            GlideFactory.newGlideInstance(appContext, apmGlideListener, config, baseContext)
        }
    }
    /**
     * Merges this engine's config with ImageLoaderManager's default config. The interceptor, the
     * pre-check flag and the disk cache info are all read from this merged object, never from
     * config directly.
     */
    private val combinePriorityConfig = CombinePriorityConfig(config, ImageLoaderManager.defaultImageLoaderConfig)

    /**
     * JvmName renames the generated getter so it does not clash on the JVM with the explicit
     * getCheckDiskCacheHelper() method below. The value is null unless pre-checking is enabled in
     * the merged config. A non-empty disk cache name gets its own helper; otherwise the shared
     * default helper is used.
     */
    @get:JvmName("lazyCheckDiskCacheHelper")
    private val checkDiskCacheHelper: CheckDiskCacheHelper? by lazy {
        if (combinePriorityConfig.enablePreCheckDiskCache == true) {
            val diskCacheInfo = combinePriorityConfig.diskCacheInfo

            if (diskCacheInfo?.diskCacheName?.isNotEmpty() == true) {
                CheckDiskCacheHelper(appContext, diskCacheInfo!!.diskCacheName!!)
            } else {
                SharedInstances.getInstance(appContext, apmGlideListener).defaultCheckDiskCacheHelper
            }
        } else {
            null
        }
    }

    /**
     * Reading the property through its reference forces the lazy glide to be created now rather
     * than on the first load.
     */
    override fun preInitialization() {
        this::glide.invoke()
    }

    /**
     * ImageView path. It emits request-start and download-start events, rewrites the request, and
     * adds a listener that emits either download-failed or request-end plus download-success.
     * Every event carries the unmodified request, not the rewritten one.
     */
    private fun <TranscodeType> loadInternal(view: ImageView, request: Request<TranscodeType>) {
        notifyPerformanceOnRequestStartEventListeners(request, ImageLoaderManager.imagePerformanceEventListeners, view)
        notifyPerformanceOnDownloadStartedEventListeners(request, ImageLoaderManager.imagePerformanceEventListeners, view)
        val modifiedRequest = modifyRequest(request, view)
        // This listener is added after the one registered inside createRequestBuilder, so the
        // Request's own listeners hear about the result before these performance events fire.
        val requestBuilder = createRequestBuilder(modifiedRequest).addListener(object :
            GlideRequestListener<TranscodeType> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: GlideTarget<TranscodeType>,
                isFirstResource: Boolean
            ): Boolean {
                // The failure event is keyed by the request's final source and carries Glide's
                // message, or "Unknown" when the exception has none.
                q.a.a.a?.reportDownloadImageFailedEvent(
                    request.finalSource.toString(),
                    e?.message ?: "Unknown", IOException()
                )
                notifyImagePerformanceOnDownloadFailedEventListeners(request, ImageLoaderManager.imagePerformanceEventListeners, view)
                // Returning false leaves Glide's normal handling in place: the error placeholder
                // or error request still runs. onResourceReady returns false for the same reason,
                // so the target still displays the resource.
                return false
            }

            override fun onResourceReady(
                resource: TranscodeType,
                model: Any?,
                target: GlideTarget<TranscodeType>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                notifyPerformanceOnRequestEndEventListeners(request, ImageLoaderManager.imagePerformanceEventListeners, view)
                notifyImagePerformanceOnDownloadSuccessEventListeners(request, ImageLoaderManager.imagePerformanceEventListeners, view)
                return false
            }
        })
        val requestKey = modifiedRequest.finalSource
        // The page name comes from the merged config's interceptor, which must be set on this
        // path. If it is null, the resulting exception is caught and reported by load().
        val uuid = combinePriorityConfig.interceptor!!.getPageName(request.baseContext)
        com.bumptech.glide.i.a()
        val requestTracker = q.a.a
        requestTracker.a?.onImageRequestPreLoading(requestKey.toString(), uuid)
        (requestTracker.b as ImageRescaleListener?)?.onImageRequestStartedLoad(
            requestKey.toString(),
            baseContext.id,
            view
        )
        // Glide's into(view) replaces whatever request the view was holding.
        requestBuilder.into(view)
    }

    /**
     * Exceptions from rewriting, building or starting the request are reported rather than thrown
     * to the caller.
     */
    override fun <TranscodeType> load(imageView: ImageView, request: Request<TranscodeType>) {
        try {
            loadInternal(imageView, request)
        } catch (e: Exception) {
            ImageLoaderManager.reportingHandler?.reportException(e)
        }
    }

    /**
     * Clears the view's request through the request manager obtained for this context.
     */
    override fun clear(imageView: ImageView, context: Context) {
        try {
            with(glide, context).clear(imageView)
        } catch (e: Exception) {
            ImageLoaderManager.reportingHandler?.reportException(e)
        }
    }

    /**
     * Requests of the manager obtained for this context stay paused until resumeRequests is called
     * with the same context.
     */
    override fun pauseRequests(context: Context) {
        try {
            with(glide, context).pauseRequests()
        } catch (e: Exception) {
            ImageLoaderManager.reportingHandler?.reportException(e)
        }
    }

    override fun resumeRequests(context: Context) {
        try {
            with(glide, context).resumeRequests()
        } catch (e: Exception) {
            ImageLoaderManager.reportingHandler?.reportException(e)
        }
    }

    /**
     * Must run on the main thread; Util.assertMainThread throws otherwise.
     */
    override fun clearMemory() {
        Util.assertMainThread()
        glide.clearMemory()
    }

    /**
     * The opposite rule applies here: clearing the disk cache is refused with
     * IllegalArgumentException unless called off the main thread.
     */
    override fun clearDiskCache() {
        if (!Util.isOnBackgroundThread()) {
            throw IllegalArgumentException("You must call this method on a background thread")
        }

        glide.clearDiskCache()
    }

    /**
     * Blocking load. submit() with no size asks for the original dimensions, and get() waits for
     * the result on the calling thread. Unlike load and preload, failures reach the caller as the
     * declared exceptions instead of being reported.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    override fun <TranscodeType> get(request: Request<TranscodeType>): TranscodeType {
        val requestBuilder: RequestBuilder<TranscodeType> = createRequestBuilderWithModification(request)
        return requestBuilder.submit().get()
    }

    /**
     * On any exception the caller gets an EmptyTarget, so the method always returns a Target.
     */
    override fun <TranscodeType> preload(request: Request<TranscodeType>): Target<TranscodeType> {
        return try {
            preloadInternal(request)
        } catch (e: Exception) {
            ImageLoaderManager.reportingHandler?.reportException(e)
            EmptyTarget()
        }
    }

    /**
     * Caller-Target path; exceptions are reported the same way as in the ImageView overload.
     */
    override fun <TranscodeType> load(target: Target<TranscodeType>, request: Request<TranscodeType>) {
        try {
            loadInternal(target, request)
        } catch (e: Exception) {
            ImageLoaderManager.reportingHandler?.reportException(e)
        }
    }

    /**
     * Preload handles are cancelled through their own TargetCancellable. For any other target,
     * both map entries are dropped and the recorded Glide delegate, if still reachable, is cleared
     * through the request manager.
     */
    override fun clear(target: Target<*>, context: Context) {
        try {
            if (target is TargetCancellable<*>) {
                target.cancel(with(glide, context))
            } else {
                currentRequestMap.remove(target)
                with(glide, context).clear(referenceMap.remove(target)?.get())
            }
        } catch (e: Exception) {
            ImageLoaderManager.reportingHandler?.reportException(e)
        }
    }

    /**
     * Both the caller's Target key and the delegate are held weakly. An entry disappears once the
     * caller drops its Target, and a delegate that has been collected is rebuilt on the next load.
     */
    private val referenceMap = WeakHashMap<Target<*>, WeakReference<GlideTarget<*>>>()

    /**
     * Latest request loaded into each caller target, so a reused delegate reports the current one.
     */
    private val currentRequestMap = WeakHashMap<Target<*>, Request<*>>()

    /**
     * Caller-Target path. It reuses one delegate per caller Target, so repeated loads go into the
     * same Glide target and Glide can replace the request that target last held. Download events
     * fire only for ImageViewTarget; other targets get only request-start and request-end.
     */
    @Suppress("UNCHECKED_CAST")
    @SuppressLint("CheckResult")
    private fun <TranscodeType> loadInternal(target: Target<TranscodeType>, request: Request<TranscodeType>) {
        notifyPerformanceOnRequestStartEventListeners(request, ImageLoaderManager.imagePerformanceEventListeners, null)
        val requestListener: GlideTarget<TranscodeType>
        val isTargetView = target is ImageViewTarget
        // Null when this target has never been loaded or when its delegate has been collected.
        val bm = referenceMap[target]?.get()
        // Recorded before any delegate lookup or creation, so both new and reused delegates report
        // this request when they complete.
        currentRequestMap[target] = request
        if (bm != null) {
            requestListener = bm as GlideTarget<TranscodeType>
        } else {
            // The end callbacks read currentRequestMap at completion time. They fall back to the
            // request captured here if clear() has removed the entry.
            requestListener = if (target is ImageViewTarget) {
                ImageViewTargetDelegate(target, target.view as ImageView) {
                    notifyPerformanceOnRequestEndEventListeners((currentRequestMap[target] ?: request) as Request<TranscodeType>, ImageLoaderManager.imagePerformanceEventListeners, target.view as ImageView)
                }
            } else {
                CustomTargetDelegate(target) {
                    notifyPerformanceOnRequestEndEventListeners((currentRequestMap[target] ?: request) as Request<TranscodeType>, ImageLoaderManager.imagePerformanceEventListeners, null)
                }
            }
            // When the caller names the target it replaces, the Glide request stored on that
            // target under "glide_request" is set on the new delegate. The delegate therefore
            // starts out holding that request rather than none.
            val oldTarget = target.oldTarget
            if (oldTarget != null) {
                val tag = oldTarget.getTag("glide_request")
                if (tag != null)
                    requestListener.setRequest(tag as GlideRequest)
            }
            // Stored only after the delegate is fully set up, so a later load reuses it as is.
            referenceMap[target] = WeakReference(requestListener)
        }

        // Only view targets pass a view, letting the interceptor fall back to the view's measured
        // or laid-out size. Other targets rely solely on the request's optimal size.
        val modifiedRequest = modifyRequest(request, if (isTargetView) (target as ImageViewTarget).view as ImageView else null)
        val requestBuilder: RequestBuilder<TranscodeType> = createRequestBuilder(modifiedRequest)

        if (isTargetView) {
            notifyPerformanceOnDownloadStartedEventListeners(request, ImageLoaderManager.imagePerformanceEventListeners, (target as ImageViewTarget).view as ImageView)
            requestBuilder.addListener(object : GlideRequestListener<TranscodeType> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    resourceTarget: GlideTarget<TranscodeType>,
                    isFirstResource: Boolean
                ): Boolean {
                    notifyImagePerformanceOnDownloadFailedEventListeners(request, ImageLoaderManager.imagePerformanceEventListeners, (target as ImageViewTarget).view as ImageView)
                    return false
                }

                override fun onResourceReady(
                    resource: TranscodeType,
                    model: Any?,
                    resourceTarget: GlideTarget<TranscodeType>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    notifyPerformanceOnRequestEndEventListeners(request, ImageLoaderManager.imagePerformanceEventListeners, (target as ImageViewTarget).view as ImageView)
                    notifyImagePerformanceOnDownloadSuccessEventListeners(request, ImageLoaderManager.imagePerformanceEventListeners, (target as ImageViewTarget).view as ImageView)
                    return false
                }
            })
        }

        val requestKey = modifiedRequest.finalSource
        val uuid = combinePriorityConfig.interceptor!!.getPageName(request.baseContext)
        com.bumptech.glide.i.a()
        val requestTracker = q.a.a
        requestTracker.a?.onImageRequestPreLoading(requestKey.toString(), uuid)
        if (isTargetView)
            (requestTracker.b as ImageRescaleListener?)?.onImageRequestStartedLoad(requestKey.toString(), baseContext.id, (target as ImageViewTarget).view)
        // Glide compares the new request with the one the delegate already holds, then either
        // restarts that one or clears it and starts this one.
        requestBuilder.into(requestListener)
    }

    /**
     * Preload path with no view. It reports request-start, download-failed and request-end, but no
     * download-start or download-success events.
     */
    private fun <TranscodeType> preloadInternal(request: Request<TranscodeType>): Target<TranscodeType> {
        notifyPerformanceOnRequestStartEventListeners(request, ImageLoaderManager.imagePerformanceEventListeners, null)
        val modifiedRequest = modifyRequest(request, null)
        val requestBuilder = createRequestBuilder(modifiedRequest).addListener(object : GlideRequestListener<TranscodeType> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: GlideTarget<TranscodeType>,
                isFirstResource: Boolean
            ): Boolean {
                notifyImagePerformanceOnDownloadFailedEventListeners(request, ImageLoaderManager.imagePerformanceEventListeners, null)
                return false
            }

            override fun onResourceReady(
                resource: TranscodeType,
                model: Any?,
                target: GlideTarget<TranscodeType>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                notifyPerformanceOnRequestEndEventListeners(request, ImageLoaderManager.imagePerformanceEventListeners, null)
                return false
            }
        })
        val requestKey = modifiedRequest.finalSource
        com.bumptech.glide.i.a()
        q.a.a.a?.onImagePreloadRequestPreLoading(requestKey.toString())
        val requestManager = with(glide, request.context)
        // SIZE_ORIGINAL on both sides decodes the resource at its source dimensions.
        val preloadTarget = PreloadTarget.obtain<TranscodeType>(requestManager, GlideTarget.SIZE_ORIGINAL, GlideTarget.SIZE_ORIGINAL)
        requestBuilder.into(preloadTarget)

        // The wrapper lets clear(target, context) recognise the preload and cancel it through the
        // request manager.
        return TargetCancellable(preloadTarget)
    }

    private fun <TranscodeType>modifyRequestWithInterceptorIfNecessary(request: Request<TranscodeType>, imageView: ImageView?) : Request<TranscodeType> {
        val interceptor = combinePriorityConfig.interceptor

        return if ((interceptor == null) || (request.skipOptimalSize != null && request.skipOptimalSize == true)) {
            request
        } else if (request.onlyRetrieveFromCache == true ||
            isInDiskCache(request.finalSource) ||
            !request.finalSource.toString().startsWith("http", true)
        ) {
            request
        } else {
            // Int.MIN_VALUE marks "no size found". It reaches the interceptor as is when no
            // positive size is found and the view is absent or tagged true.
            var w = Int.MIN_VALUE
            var h = Int.MIN_VALUE
            val optimalWidth = request.optimalWidth
            val optimalHeight = request.optimalHeight
            // Explicit sizes win only when both are positive. For example, optimalWidth 300 with
            // optimalHeight 0 falls through to the view, and a view measured at 200x100 gives
            // w=200, h=100.
            if (optimalWidth != null &&
                optimalHeight != null &&
                optimalWidth > 0 &&
                optimalHeight > 0
            ) {
                w = optimalWidth
                h = optimalHeight
            } else if (imageView != null) {
                // The measured size is tried first. Layout params count only when both are
                // positive, so negative constants such as MATCH_PARENT or WRAP_CONTENT leave the
                // size unset.
                if (imageView.width > 0 && imageView.height > 0) {
                    w = imageView.width
                    h = imageView.height
                } else if (imageView.layoutParams != null && imageView.layoutParams.width > 0 && imageView.layoutParams.height > 0) {
                    w = imageView.layoutParams.width
                    h = imageView.layoutParams.height
                }

                //check if has glide_should_resize_tag
                if (imageView.getTag(R.id.glide_should_resize_tag) == null) {
                    // The tag is written only once per view, on the first load that reaches here:
                    // true if a positive size was found then, false otherwise.
                    if (h > 0 && w > 0) {
                        imageView.setTag(R.id.glide_should_resize_tag, true)
                    } else {
                        imageView.setTag(R.id.glide_should_resize_tag, false)
                    }
                }
            }

            // A view tagged false sends 0x0 to the interceptor on every later load, even after it
            // has been measured or when the request carries an optimal size. An untagged view, a
            // view tagged true, or no view sends w and h.
            val imageViewRequest = if (imageView?.getTag(R.id.glide_should_resize_tag) != null && imageView.getTag(R.id.glide_should_resize_tag) != true) {
                InterceptorRequest(request.context, request.baseContext, request.finalSource.toString(), request.mmsInfo, 0, 0, imageView)
            } else {
                InterceptorRequest(request.context, request.baseContext, request.finalSource.toString(), request.mmsInfo, w, h, imageView)
            }
            // Only finalSource is replaced; the error source, listeners and every other field
            // carry over through copy.
            request.copy(finalSource = interceptor.needInterceptRequest(imageViewRequest))
        }
    }

    /**
     * Turns MMS image info into concrete URLs: the first generated URL becomes the final source
     * and the second, if present, the error source. A generation error is logged and treated as an
     * empty result, which leaves the request untouched.
     */
    private fun <TranscodeType>modifyRequestWithMMSInfoIfNecessary(request: Request<TranscodeType>) : Request<TranscodeType> {
        val mmsInfo = request.mmsInfo
        if (mmsInfo == null) {
            return request
        }

        val imgId = mmsInfo.imageId
        val bizId = mmsInfo.bizId
        val suffix = mmsInfo.suffix
        val urls = try {
            ImageUrlGenerator.fetchUrls(imgId, bizId, suffix).also {
                ScheduleLogger.info("MMSImgScheduler", "fetchUrls result:${it.contentToString()}, imgId:${imgId} biz:${bizId} suffix:${suffix}")
            }
        } catch (t: Throwable) {
            ScheduleLogger.error("MMSImgScheduler", "fetchUrls", t)
            emptyArray()
        }

        if (urls.isEmpty()) {
            return request
        }
        // Each URL may have its extension adjusted by the downgrade handler. For example, URLs [a,
        // b] load a and fall back to b, while a single URL keeps the request's existing
        // errorSource.
        val mainUrl = downgradeFileExtIfNecessary(urls[0], request.context, request.baseContext)
        var errorSource = request.errorSource
        if (urls.size > 1) {
            errorSource = downgradeFileExtIfNecessary(urls[1], request.context, request.baseContext)
        }
        return request.copy(finalSource = mainUrl, errorSource = errorSource)
    }

    /**
     * Translates a Request into a Glide RequestBuilder for its transcode class, field by field.
     * Null fields leave Glide's defaults in place. It recurses for the thumbnail request and adds
     * the listener that forwards results to the Request's own listener lists.
     */
    @Suppress("UNCHECKED_CAST")
    @SuppressLint("CheckResult")
    private fun <TranscodeType> createRequestBuilder(request: Request<TranscodeType>): RequestBuilder<TranscodeType> {
        // A RequestUrl becomes a GlideUrl carrying its headers, so Glide's URL loader sends them.
        // Any other source passes through unchanged.
        val source = if (request.finalSource is RequestUrl) {
            val requestUrl = request.finalSource as RequestUrl
            val headers = LazyHeaders.Builder()
            requestUrl.header?.forEach {
                headers.addHeader(it.key, it.value)
            }
            GlideUrl(requestUrl.url, headers.build())
        } else {
            request.finalSource
        }
        val requestBuilder = with(glide, request.context).`as`(request.transcodeClass)

        // Stored as memory options, so they do not change the disk cache key. They are still
        // readable through the request options, as strings.
        if (request.optimalWidth != null && request.optimalHeight != null) {
            requestBuilder.options.set(Option.memory("optimalWidth"), request.optimalWidth.toString())
            requestBuilder.options.set(Option.memory("optimalHeight"), request.optimalHeight.toString())
        }
        // The custom ModelLoader is used only when its model class accepts the raw finalSource's
        // class and it reports handling that value. It receives the raw source, not the GlideUrl
        // built above.
        if (request.modelLoader != null && request.finalSource != null && request.modelLoader?.modelClass?.isAssignableFrom(request.finalSource?.javaClass) == true && (request.modelLoader as ModelLoader<Any>).handles(request.finalSource!!)) {
            requestBuilder.load(ModelLoaderWrapper(request.modelLoader as ModelLoader<Any>, request.finalSource!!))
        } else {
            requestBuilder.load(source)
        }

        val errorSource = request.errorSource
        if (errorSource != null) {
            // The clone copies the primary's options and source settings. Its error and thumbnail
            // requests are then cleared, so the fallback load has neither of its own.
            val errorRequestBuilder =
                requestBuilder.clone().error(null as RequestBuilder<TranscodeType>?).thumbnail(null as RequestBuilder<TranscodeType>?).load(errorSource)
            requestBuilder.error(errorRequestBuilder)
        }

        request.thumbnailRequest?.apply {
            requestBuilder.thumbnail(createRequestBuilder(this))
        }

        // Glide keeps only one of resource id or drawable for each of error, fallback and
        // placeholder. When both are set, the drawable, applied second, wins.
        request.errorId?.let { requestBuilder.error(it) }
        request.errorDrawable?.let { requestBuilder.error(it) }
        request.fallbackId?.let { requestBuilder.fallback(it) }
        request.fallbackDrawable?.let { requestBuilder.fallback(it) }

        request.placeholderId?.let { requestBuilder.placeholder(it) }
        request.placeholderDrawable?.let { requestBuilder.placeholder(it) }

        // Height defaults to 0 when only a width is given: overrideWidth 400 with no height
        // requests override(400, 0). A height without a width is ignored.
        request.overrideWidth?.let {
            val height = request.overrideHeight ?: 0
            requestBuilder.override(it, height)
        }

        request.scaleType?.let {
            when (it) {
                ImageScaleType.CENTER_CROP -> {
                    requestBuilder.centerCrop()
                }
                ImageScaleType.CENTER_INSIDE -> {
                    requestBuilder.centerInside()
                }
                ImageScaleType.FIT_CENTER -> {
                    requestBuilder.fitCenter()
                }
            }
        }

        // DEFAULT maps to Glide's AUTOMATIC strategy; the other values map to their same-named
        // Glide strategies.
        request.diskCacheStrategy?.also {
            when (it) {
                DiskCacheStrategy.NONE -> requestBuilder.diskCacheStrategy(GlideDiskCacheStrategy.NONE)
                DiskCacheStrategy.ALL -> requestBuilder.diskCacheStrategy(GlideDiskCacheStrategy.ALL)
                DiskCacheStrategy.DATA -> requestBuilder.diskCacheStrategy(GlideDiskCacheStrategy.DATA)
                DiskCacheStrategy.RESOURCE -> requestBuilder.diskCacheStrategy(GlideDiskCacheStrategy.RESOURCE)
                DiskCacheStrategy.DEFAULT -> requestBuilder.diskCacheStrategy(GlideDiskCacheStrategy.AUTOMATIC)
            }
        }

        request.onlyRetrieveFromCache?.also {
            requestBuilder.onlyRetrieveFromCache(it)
        }

        request.skipMemoryCache?.also {
            requestBuilder.skipMemoryCache(it)
        }

        // Sets the connect and read timeout, in milliseconds, used by Glide's HttpGlideUrlLoader,
        // so it affects only sources fetched as GlideUrl.
        request.timeoutMs?.also {
            requestBuilder.set(
                HttpGlideUrlLoader.TIMEOUT,
                it.toInt()
            )
        }

        request.decodeFormat?.also {
            when (it) {
                DecodeFormat.PREFER_ARGB_8888 -> requestBuilder.format(GlideDecodeFormat.PREFER_ARGB_8888)
                DecodeFormat.PREFER_RGB_565 -> requestBuilder.format(GlideDecodeFormat.PREFER_RGB_565)
            }
        }

        request.priority?.also {
            when (it) {
                Priority.IMMEDIATE -> requestBuilder.priority(GlidePriority.IMMEDIATE)
                Priority.HIGH -> requestBuilder.priority(GlidePriority.HIGH)
                Priority.LOW -> requestBuilder.priority(GlidePriority.LOW)
                Priority.NORMAL -> requestBuilder.priority(GlidePriority.NORMAL)
            }
        }

        request.rotationDegrees?.apply {
            requestBuilder.transform(Rotate(this))
        }

        // A single transformation is wrapped directly. Several are combined, in list order, into
        // one MultiTransformation, with the CenterCrop, CenterInside and FitCenter objects
        // replaced by Glide's own classes and the rest wrapped. An empty list adds nothing.
        request.transformations?.also {
            if (it.isNotEmpty()) {
                if (it.size == 1) {
                    requestBuilder.transform(
                        BitmapTransformationDelegate(it[0])
                    )
                } else {
                    val list = mutableListOf<Transformation<Bitmap>>()

                    for (transformation in it) {
                        list.add(
                            when {
                                transformation == CenterCrop -> GlideCenterCrop()
                                transformation == CenterInside -> GlideCenterInside()
                                transformation == FitCenter -> GlideFitCenter()
                                else -> BitmapTransformationDelegate(transformation)
                            }
                        )
                    }

                    requestBuilder.transform(MultiTransformation(list))
                }
            }
        }

        // Forwards each result to the Request's listener lists in a fixed order: tracking
        // listeners, then V2 listeners, then plain listeners. Plain listeners receive only the
        // exception or the resource. Data sources are converted to the app's type with Mapper
        // before being passed on.
        requestBuilder.addListener(object : GlideRequestListener<TranscodeType> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: GlideTarget<TranscodeType>,
                isFirstResource: Boolean
            ): Boolean {
                request.trackingRequestListeners?.forEach {
                    it.onLoadFailed(e, model, isFirstResource)
                }
                request.requestListenerV2s?.forEach {
                    it.onLoadFailed(e, model, isFirstResource)
                }
                request.requestListeners?.forEach {
                    it.onLoadFailed(e)
                }
                return false
            }

            override fun onResourceReady(
                resource: TranscodeType,
                model: Any?,
                target: GlideTarget<TranscodeType>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                (resource as? GifDrawable)?.setLoopCount(0)
                request.trackingRequestListeners?.forEach {
                    it.onResourceReady(resource, model, Mapper.convertGlideDataSource(dataSource), isFirstResource)
                }
                request.requestListenerV2s?.forEach {
                    it.onResourceReady(resource, model, Mapper.convertGlideDataSource(dataSource), isFirstResource)
                }
                request.requestListeners?.forEach {
                    it.onResourceReady(resource)
                }
                return false
            }
        })

        // Only true disables GIF animation; false or null keeps Glide's default.
        request.dontAnimate?.also {
            if (it) requestBuilder.set(GifOptions.DISABLE_ANIMATION, true)
        }

        // The transcode class chooses the transition: Bitmap subclasses get bitmap options and
        // Drawable subclasses get drawable options. Any other class, such as File, throws
        // UnsupportedOperationException, which load and preload catch and report.
        request.crossFadeDurationMs?.also {
            if (Bitmap::class.java.isAssignableFrom(request.transcodeClass)) {
                val transitionOptions = BitmapTransitionOptions.withCrossFade(
                    DrawableCrossFadeFactory.Builder(it.toInt()).setCrossFadeEnabled(true)
                )
                requestBuilder.transition(transitionOptions as TransitionOptions<*, in TranscodeType>)
            } else if (Drawable::class.java.isAssignableFrom(request.transcodeClass)) {
                val transitionOptions = DrawableTransitionOptions.withCrossFade(
                    DrawableCrossFadeFactory.Builder(it.toInt()).setCrossFadeEnabled(true)
                )
                requestBuilder.transition(transitionOptions as TransitionOptions<*, in TranscodeType>)
            } else {
                throw crossFadeAnimationNotSupported(request.transcodeClass)
            }
        }

        // When the APM listener supplies its keys, the extra info, the URL actually loaded and the
        // original source link are attached to the request as options.
        apmGlideListener?.apmExtraKey?.let { myKey ->
            request.extraInfo?.let {
                requestBuilder.set(myKey, it)
            }
        }

        // source is the converted value, so a RequestUrl is recorded as its GlideUrl string and
        // unsupported types add no option.
        apmGlideListener?.apmGlideUrlKey?.also {
            val urlString = when (source) {
                is GlideUrl -> (source as GlideUrl).toStringUrl()
                is String -> source
                is Uri -> source.toString()
                else -> null
            }
            if (urlString != null)
                requestBuilder.set(it, urlString)
        }

        apmGlideListener?.apmGlideSourceUrlKey?.also {
            // MMS images are described by their image id, biz id and suffix instead of a link
            val sourceLink = if (request.mmsInfo != null) {
                "param://?imageid=${request.mmsInfo?.imageId ?: ""}&bizid=${request.mmsInfo?.bizId}&suffix=${request.mmsInfo?.suffix ?: ""}"
            } else {
                // The link comes from originalSource, before MMS or interceptor rewriting, whereas
                // the URL option above reflects the rewritten source.
                getSourceAsStringLink(request.originalSource)
            }
            sourceLink?.let {
                    l -> requestBuilder.set(it, l)
            }
        }

        return requestBuilder
    }

    /**
     * Used by get(), which has no view, so only the request's own optimal size can steer the
     * interceptor.
     */
    private fun <TranscodeType> createRequestBuilderWithModification(request: Request<TranscodeType>, imageView: ImageView? = null): RequestBuilder<TranscodeType> {
        return createRequestBuilder(modifyRequest(request, imageView))
    }

    /**
     * MMS conversion runs first so the interceptor sees the generated URL and may rewrite it
     * further.
     */
    private fun <TranscodeType> modifyRequest(request: Request<TranscodeType>, imageView: ImageView?): Request<TranscodeType> =
        modifyRequestWithInterceptorIfNecessary(modifyRequestWithMMSInfoIfNecessary(request), imageView)

    /**
     * Returns url unchanged when no handler is registered or the handler returns null.
     */
    private fun downgradeFileExtIfNecessary(url: String, context: Context, baseContext: BaseContext): String {
        val handler = ImageLoaderManager.downgradeFileExtensionHandler

        return if (handler == null) {
            url
        } else {
            handler.removeWebPExtBasedOnConfig(url, context, baseContext) ?: url
        }
    }

    private fun getCheckDiskCacheHelper(): CheckDiskCacheHelper? {
        return checkDiskCacheHelper
    }

    /**
     * Returns false whenever pre-checking is disabled; otherwise the helper looks the source up by
     * its string link.
     */
    private fun isInDiskCache(finalSource: Any?): Boolean {
        val helper = getCheckDiskCacheHelper()
        if (helper != null) {
            val key = getSourceAsStringLink(finalSource)
            return helper.isInDiskCache(key ?: "")
        }

        return false
    }

    /**
     * Only RequestUrl, GlideUrl, String and Uri have a string form here; anything else yields
     * null.
     */
    private fun getSourceAsStringLink(source: Any?): String? {
        return when (source) {
            is RequestUrl -> {
                (source as RequestUrl).url
            }
            is GlideUrl -> source.toStringUrl()
            is String -> source
            is Uri -> source.toString()
            else -> null
        }
    }

    /**
     * Builds the exception that createRequestBuilder throws. The message names the class by its
     * canonical name, or by toString() for classes without one, such as anonymous classes.
     */
    private fun crossFadeAnimationNotSupported(clazz: Class<*>): Throwable {
        return UnsupportedOperationException(
            ".crossFade() is not supported for ${clazz.canonicalName ?: clazz.toString()}"
        )
    }
}
