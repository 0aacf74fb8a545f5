/*
 * Exposes image size lookup, prefetching and cache queries to JavaScript as the "ImageLoader"
 * native module, using a RequestManager built lazily from the two contexts. Each public method
 * takes a raw string, a JSON request or a header map and passes the resulting image source to one
 * shared helper per operation: resolveGetSize, resolvePrefetchImage, or the isInMemoryCache and
 * isInDiskCache pair. Coroutines start on the main dispatcher, and blocking loader and Gson work
 * moves to Dispatchers.IO. Prefetch targets are kept in mapTarget by request id so that
 * abortRequest and onHostDestroy can clear them, and onHostDestroy also cancels every coroutine
 * this module launched.
 */
package com.dalveren.react.modules.imageview.bridge

import android.graphics.BitmapFactory
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.navigator.GsonProvider
import com.google.gson.reflect.TypeToken
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.DiskCacheStrategy
import com.dalveren.core.imageloader.ImageLoaderManager
import com.dalveren.core.imageloader.RequestManager
import com.dalveren.core.imageloader.target.Target
import com.dalveren.react.modules.imageview.bridge.request.MmsDataRequest
import com.dalveren.react.modules.imageview.bridge.request.OptimalSizeDataRequest
import com.dalveren.react.modules.imageview.bridge.response.MmsDataResponse
import com.dalveren.react.modules.imageview.bridge.response.OptimalSizeDataResponse
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@ReactModule(name = "ImageLoader")
class ImageLoaderModule(reactContext: ReactApplicationContext, baseContext: BaseContext) :
    ReactContextBaseJavaModule(reactContext), LifecycleEventListener {

    /**
     * A SupervisorJob means one failed launch, such as a getSize that throws, does not cancel the
     * other requests sharing the scope. onHostDestroy cancels only its children, so the scope can
     * still launch work afterwards.
     */
    private val coroutineJob by lazy { SupervisorJob() }
    /**
     * Launch bodies run at once if the caller is already on the main thread. Every blocking call
     * below switches to Dispatchers.IO first.
     */
    private val coroutineScope by lazy { CoroutineScope(coroutineJob + Dispatchers.Main.immediate) }

    private val requestManager: RequestManager by lazy {
        ImageLoaderManager.with(baseContext).with(reactContext)
    }
    /**
     * Prefetches write to this map, and abortRequest and onHostDestroy remove from it. A repeated
     * request id replaces the earlier target, so abortRequest can then reach only the newer one.
     */
    private val mapTarget by lazy { ConcurrentHashMap<Double, Target<*>>() }

    init {
        // Without this registration onHostDestroy would never run, and targets and coroutines
        // would outlive the host.
        reactContext.addLifecycleEventListener(this)
    }

    override fun getName() = "ImageLoader"

    /**
     * Lets this module replace another module already registered under the name "ImageLoader".
     */
    override fun canOverrideExistingModule() = true

    @ReactMethod
    fun abortRequest(requestId: Double) {
        // An unknown or already aborted id gets null from remove, so nothing is cleared. Because
        // the entry is removed before clearing, a second abort for the same id does nothing.
        mapTarget.remove(requestId)?.also { requestManager.clear(it) }
    }

    @ReactMethod
    fun getSize(data: String?, promise: Promise?) {
        val imageSource = androidx.core.e.y(data, null)
        // Zero width and height make getSize skip optimalSize, so the dimensions come from the
        // file fetched without a size hint.
        resolveGetSize(imageSource, 0, 0, promise)
    }

    @ReactMethod
    fun getSizeFromMMS(data: String?, promise: Promise?) {
        if (data == null) {
            promise?.reject("E_INVALID_DATA", "Cannot get the size of an image for an empty data")
            return
        }
        val request = GsonProvider.gson.fromJson(data, MmsDataRequest::class.java)
        val imageSource = androidx.core.e.e(request)
        // MMS requests may carry a null width or height, which becomes 0 here. getSize applies an
        // optimal size only when both values are above 0, so 300 by null gives no hint.
        resolveGetSize(imageSource, request.width ?: 0, request.height ?: 0, promise)
    }

    @ReactMethod
    fun getSizeWithHeaders(data: String?, headers: ReadableMap?, promise: Promise?) {
        // Header values that are null are sent as empty strings (see getMapHeaders).
        val imageSource = androidx.core.e.y(data, headers?.getMapHeaders())
        resolveGetSize(imageSource, 0, 0, promise)
    }

    @ReactMethod
    fun getSizeWithOptimalSize(data: String?, promise: Promise?) {
        if (data == null) {
            promise?.reject("E_INVALID_DATA", "Cannot get the size of an image for an empty data")
            return
        }
        val request = GsonProvider.gson.fromJson(data, OptimalSizeDataRequest::class.java)
        val imageSource = androidx.core.e.y(request.url, null)
        // Unlike the MMS variant, width and height are passed on without a null fallback.
        resolveGetSize(imageSource, request.width, request.height, promise)
    }

    @ReactMethod
    fun getSizeWithHeadersAndOptimalSize(data: String?, headers: ReadableMap?, promise: Promise?) {
        if (data == null) {
            promise?.reject("E_INVALID_DATA", "Cannot get the size of an image for an empty data")
            return
        }
        val request = GsonProvider.gson.fromJson(data, OptimalSizeDataRequest::class.java)
        val imageSource = androidx.core.e.y(request.url, headers?.getMapHeaders())
        resolveGetSize(imageSource, request.width, request.height, promise)
    }

    @ReactMethod
    fun prefetchImage(data: String?, requestId: Double, promise: Promise?) {
        val imageSource = androidx.core.e.y(data, null)
        // With 0 by 0 the download is started without an optimal size.
        resolvePrefetchImage(imageSource, 0, 0, requestId, promise)
    }

    @ReactMethod
    fun prefetchFromMMS(data: String?, requestId: Double, promise: Promise?) {
        if (data == null) {
            promise?.reject("E_INVALID_DATA", "Cannot prefetch image for an empty data")
            return
        }
        val request = GsonProvider.gson.fromJson(data, MmsDataRequest::class.java)
        val imageSource = androidx.core.e.e(request)
        resolvePrefetchImage(imageSource, request.width ?: 0, request.height ?: 0, requestId, promise)
    }

    @ReactMethod
    fun prefetchImageWithOptimalSize(data: String?, requestId: Double, promise: Promise?) {
        if (data == null) {
            promise?.reject("E_INVALID_DATA", "Cannot prefetch image for an empty data")
            return
        }
        val request = GsonProvider.gson.fromJson(data, OptimalSizeDataRequest::class.java)
        val imageSource = androidx.core.e.y(request.url, null)
        resolvePrefetchImage(imageSource, request.width, request.height, requestId, promise)
    }

    @ReactMethod
    fun queryCache(uris: ReadableArray?, promise: Promise?) {
        if (uris == null) {
            promise?.reject("E_INVALID_URI", "Cannot query cache for an empty URIs")
            return
        }
        // Memory is checked before disk, one URI at a time. A URI cached in both is reported as
        // "memory", a URI found in neither gets no entry at all, and a null entry is stored under
        // the key "". For example, [a, b] with only a on disk resolves {a: "disk"}.
        coroutineScope.launch {
            val map = Arguments.createMap()
            for (idx in 0 until uris.size()) {
                val uri = uris.getString(idx)
                if (isInMemoryCache(androidx.core.e.y(uri, null), 0, 0)) {
                    map.putString(uri ?: "", "memory")
                } else if (isInDiskCache(androidx.core.e.y(uri, null), 0, 0)) {
                    map.putString(uri ?: "", "disk")
                }
            }
            promise?.resolve(map)
        }
    }

    @ReactMethod
    fun queryCacheFromMMS(data: String?, promise: Promise?) {
        if (data == null) {
            promise?.reject("E_INVALID_DATA", "Cannot query cache for an empty data")
            return
        }
        coroutineScope.launch {
            // Only the parsing runs here on IO. The loop then runs on the main dispatcher, and
            // each cache check switches to IO on its own.
            val requestList = withContext(Dispatchers.IO) {
                val type = object : TypeToken<ArrayList<MmsDataRequest>>() {}.type
                GsonProvider.gson.fromJson<List<MmsDataRequest>>(data, type)
            }
            val responseList = ArrayList<MmsDataResponse>(requestList.size)
            for (request in requestList) {
                val response = MmsDataResponse()
                response.key = request.key
                response.data = request.data
                response.width = request.width
                response.height = request.height
                // State codes are 1 for memory, 2 for disk and 0 for neither. Memory is checked
                // first, so an entry in both gets 1. The checks use the request's own width and
                // height, with null treated as 0.
                if (isInMemoryCache(androidx.core.e.e(request), request.width ?: 0, request.height ?: 0)) {
                    response.state = 1 // in-memory
                } else if (isInDiskCache(androidx.core.e.e(request), request.width ?: 0, request.height ?: 0)) {
                    response.state = 2 // in-disk
                } else {
                    response.state = 0
                }
                responseList.add(response)
            }
            // The result is resolved as a JSON string of responses in request order, not as a
            // React map.
            promise?.resolve(GsonProvider.gson.toJson(responseList))
        }
    }

    @ReactMethod
    fun queryCacheWithOptimalSize(data: String?, promise: Promise?) {
        if (data == null) {
            promise?.reject("E_INVALID_DATA", "Cannot query cache for an empty data")
            return
        }
        coroutineScope.launch {
            val requestList = withContext(Dispatchers.IO) {
                val type = object : TypeToken<ArrayList<OptimalSizeDataRequest>>() {}.type
                GsonProvider.gson.fromJson<List<OptimalSizeDataRequest>>(data, type)
            }
            val responseList = ArrayList<OptimalSizeDataResponse>(requestList.size)
            for (request in requestList) {
                val response = OptimalSizeDataResponse()
                response.url = request.url
                response.width = request.width
                response.height = request.height
                // The same state codes apply here, but width and height come from the request
                // without a null fallback.
                if (isInMemoryCache(androidx.core.e.y(request.url, null), request.width, request.height)) {
                    response.state = 1 // in-memory
                } else if (isInDiskCache(androidx.core.e.y(request.url, null), request.width, request.height)) {
                    response.state = 2 // in-disk
                } else {
                    response.state = 0
                }
                responseList.add(response)
            }
            promise?.resolve(GsonProvider.gson.toJson(responseList))
        }
    }

    override fun onHostResume() {
        // No-op
    }

    override fun onHostPause() {
        // No-op
    }

    /**
     * Every stored target is cleared before the map is emptied. Then the running coroutines are
     * cancelled, while coroutineJob itself stays active.
     */
    override fun onHostDestroy() {
        for (target in mapTarget.values) {
            requestManager.clear(target)
        }
        mapTarget.clear()
        coroutineJob.cancelChildren()
    }

    /**
     * Copies every key of the JS header object into a plain map, turning null values into "". An
     * empty object gives an empty map, not null.
     */
    private fun ReadableMap.getMapHeaders(): Map<String, String>? {
        val iterator = this.keySetIterator()
        val hashMap = HashMap<String, String>()
        while (iterator.hasNextKey()) {
            val key = iterator.nextKey()
            hashMap[key] = this.getString(key) ?: ""
        }
        return hashMap
    }

    /**
     * A null source is rejected with E_INVALID_URI before any coroutine starts.
     */
    private fun resolveGetSize(imageSource: ImageSource?, width: Int, height: Int, promise: Promise?) {
        if (imageSource == null) {
            promise?.reject("E_INVALID_URI", "Cannot get the size of an image for empty URI or invalid mms info")
            return
        }
        // Any exception from getSize, including one thrown by request.get(), reaches this handler
        // and rejects with E_GET_SIZE_FAILURE instead of resolving the {width, height} map.
        coroutineScope.launch(CoroutineExceptionHandler { _, t ->
            promise?.reject("E_GET_SIZE_FAILURE", t)
        }) {
            val (w, h) = getSize(imageSource, width, height)
            val map = Arguments.createMap()
            map.putInt("width", w)
            map.putInt("height", h)
            promise?.resolve(map)
        }
    }

    private fun resolvePrefetchImage(imageSource: ImageSource?, width: Int, height: Int, requestId: Double, promise: Promise?) {
        if (imageSource == null) {
            promise?.reject("E_INVALID_URI", "Cannot prefetch an image for an empty URI or invalid mms info")
            return
        }
        // The promise is settled by PrefetchTarget when the load fails or finishes, not by this
        // method.
        val target = PrefetchTarget(promise)
        val request = androidx.core.e.q(requestManager.downloadOnly(), imageSource)
        // Both dimensions must be positive for a size hint, so 0 by 480 downloads without one.
        if (width > 0 && height > 0) {
            request.optimalSize(width, height)
        }
        request.into(target)
        // The target is stored only after into(target) has started the load, under the caller's
        // id, so that abortRequest can clear it.
        mapTarget[requestId] = target
    }

    private suspend fun getSize(imageSource: ImageSource, width: Int, height: Int) = withContext(Dispatchers.IO) {
        // The request asks for the image as a file, using the DATA disk cache strategy, so that
        // its bounds can be read straight from disk.
        val request = androidx.core.e.q(
            requestManager.asFile()
                .diskCacheStrategy(DiskCacheStrategy.DATA),
            imageSource
        )
        if (width > 0 && height > 0) {
            request.optimalSize(width, height)
        }
        // get() blocks until the file is available, which is why this whole function runs on
        // Dispatchers.IO.
        val srcFile = request.get()

        // Decode only the bounds to read the image dimensions
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // Only the header is decoded, so no pixel memory is allocated. If the file cannot be
        // decoded, BitmapFactory leaves outWidth and outHeight at -1, and resolveGetSize resolves
        // those values unchanged.
        BitmapFactory.decodeFile(srcFile.absolutePath, options)
        val _width = options.outWidth
        val _height = options.outHeight
        Pair(_width, _height)
    }

    /**
     * Memory is skipped and retrieval is limited to the cache, so a get() that returns is taken as
     * a disk hit. Any Exception, a miss included, gives false.
     */
    private suspend fun isInDiskCache(imageSource: ImageSource?, width: Int = 0, height: Int = 0): Boolean {
        if (imageSource == null) {
            return false
        }
        return withContext(Dispatchers.IO) {
            try {
                val request = androidx.core.e.q(requestManager.asDrawable(), imageSource)
                    .onlyRetrieveFromCache(true)
                    .skipMemoryCache(true)
                if (width > 0 && height > 0) {
                    request.optimalSize(width, height)
                }
                // A blocking call, which is why this check runs inside
                // withContext(Dispatchers.IO).
                request.get()
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    /**
     * Works like isInDiskCache, but sets the disk strategy to NONE instead of skipping memory, so
     * a successful get() counts as a memory hit. Any Exception gives false.
     */
    private suspend fun isInMemoryCache(imageSource: ImageSource?, width: Int = 0, height: Int = 0): Boolean {
        if (imageSource == null) {
            return false
        }
        return withContext(Dispatchers.IO) {
            try {
                val request = androidx.core.e.q(requestManager.asDrawable(), imageSource)
                    .onlyRetrieveFromCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                if (width > 0 && height > 0) {
                    request.optimalSize(width, height)
                }
                request.get()
                true
            } catch (e: Exception) {
                false
            }
        }
    }
}
