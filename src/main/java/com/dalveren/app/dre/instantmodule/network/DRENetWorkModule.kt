/*
 * Implements the script-facing networking module. sendRequest turns a request description into an
 * OkHttp call and reports status, headers, body and completion through a RequestResponder.
 * abortRequest and invalidate cancel calls by their request-id tag. Each request picks one of two
 * base clients and derives a per-request client for cookies and connect timeout. It then builds
 * the headers and a string, gzip, base64 or multipart body. Before any network call, the request
 * may be answered locally from the search preload cache or the warm-up cache file. In-flight ids
 * live in mRequestIds under the module lock, and start times in mRequestDuration feed the duration
 * reported with each response.
 */
package com.dalveren.app.dre.instantmodule.network

import android.util.Base64
import com.facebook.common.logging.FLog
import com.facebook.react.common.StandardCharsets
import com.facebook.react.common.network.OkHttpCallUtil
import com.facebook.react.modules.network.HeaderUtil
import com.facebook.react.modules.network.NetworkInterceptorCreator
import com.facebook.react.modules.network.ShopeeNetworkProvider
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.dalveren.app.apm.ApmLogger
import com.dalveren.app.apm.utils.LinesToBuilder
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.asm.anr.threadpool.AnrExecutionPolicy
import com.dalveren.app.asm.anr.threadpool.AnrLooperThread
import com.dalveren.app.asm.fix.threadpool.global.GlobalExecutors
import com.dalveren.app.dre.preload.PreloadCallback
import com.dalveren.app.dre.preload.SearchPreload
import com.dalveren.app.dre.warmup.WarmUp
import com.dalveren.app.react.prefetch.mock.MockLCPDelay
import com.dalveren.arch.network.NetworkDataSource
import com.dalveren.core.context.BaseContext
import com.dalveren.core.context.ContextProvider
import com.dalveren.leego.adapter.tracker.LCPPerfTrackerUtils
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.dre.base.trace.DRETrackRecord
import com.dalveren.leego.js.core.engine.binding.DREArray
import com.dalveren.leego.js.core.engine.binding.DREMap
import com.dalveren.leego.js.core.engine.jsc.JSCCallback
import com.dalveren.leego.js.core.instantmodule.DRENetworkingSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.sdk.util.ResponseUtils
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPOutputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.CookieJar
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.ByteString
import okio.GzipSource
import okio.Okio
import org.json.JSONObject

/**
 * Registered under the same name as MODULE_NAME. The constructor takes the default client, an
 * optional data source that supplies a second client, and interceptor creators that are applied to
 * both clients.
 */
@InstantModuleComponent("DRENetworking")
class DRENetWorkModule
constructor(
    context: InstantModuleContext?,
    okHttpClient: OkHttpClient,
    private val mNetworkDataSource: NetworkDataSource?,
    defaultUserAgent: String? = null,
    networkInterceptorCreators: List<NetworkInterceptorCreator>?
) : DRENetworkingSpec(context) {
    // Log tag used only when sendRequest catches a failure.
    private val TAG = "NetworkingModule"

    // Header names are lowercase, but OkHttp's Headers.get and removeAll match names
    // case-insensitively, so "Content-Encoding" from the script side is still found.
    private val CONTENT_ENCODING_HEADER_NAME = "content-encoding"

    private val CONTENT_TYPE_HEADER_NAME = "content-type"

    private val REQUEST_BODY_KEY_STRING = "string"

    private val REQUEST_BODY_KEY_FORMDATA = "formData"

    private val REQUEST_BODY_KEY_BASE64 = "base64"

    private val USER_AGENT_HEADER_NAME = "user-agent"

    // The default client, replaced in init by a copy that carries the network interceptors.
    private var mOkhttpClient: OkHttpClient

    // The second client comes from mNetworkDataSource. It stays null when the data source is null
    // or returns no client.
    private var mShpOkHttpClient: OkHttpClient? = null

    // Ids of requests that were sent to the network and have not finished. It is read and written
    // only inside the @Synchronized helpers, so the lock is the module instance.
    private var mRequestIds: MutableSet<Int>? = null

    private val mDefaultUserAgent: String?

    private var mShuttingDown = false

    // Maps a request id to its start time in milliseconds. It is a concurrent map because entries
    // are written on the sending thread and removed on OkHttp callback threads.
    private val mRequestDuration = ConcurrentHashMap<Int, Long>()

    init {
        mOkhttpClient = okHttpClient
        mDefaultUserAgent = defaultUserAgent
        mShpOkHttpClient = mNetworkDataSource?.getOkHttpClient()
        // Each creator is called once per client, so the two clients never share one interceptor
        // instance. Without creators, both clients are used exactly as supplied.
        if (networkInterceptorCreators != null) {
            val okHttpClientBuilder = mOkhttpClient.newBuilder()
            val shopeeOkHttpClientBuilder = mShpOkHttpClient?.newBuilder()
            for (interceptorCreator in networkInterceptorCreators) {
                okHttpClientBuilder.addNetworkInterceptor(interceptorCreator.create())
                if (shopeeOkHttpClientBuilder != null) {
                    shopeeOkHttpClientBuilder.addNetworkInterceptor(interceptorCreator.create())
                }
            }
            mOkhttpClient = okHttpClientBuilder.build()
            mShpOkHttpClient = shopeeOkHttpClientBuilder?.build()
        }
        mShuttingDown = false
        mRequestIds = HashSet()
    }

    // The flag is set before cancelling, so callbacks that fire for the cancelled calls return
    // early and report nothing to the script side.
    override fun invalidate() {
        mShuttingDown = true
        cancelAllRequests()
    }

    // Only requests registered here are cancelled by cancelAllRequests. Preload and warm-up
    // answers return before registration.
    @Synchronized
    private fun addRequest(requestId: Int) {
        if (mRequestIds != null) {
            mRequestIds?.add(requestId)
        }
    }

    @Synchronized
    private fun removeRequest(requestId: Int) {
        if (mRequestIds != null) {
            mRequestIds?.remove(requestId)
        }
    }

    // Cancels every tracked id while holding the module lock, then empties the set. A late
    // removeRequest on an id that was already cleared does nothing.
    @Synchronized
    private fun cancelAllRequests() {
        if (mRequestIds != null) {
            for (requestId in mRequestIds!!) {
                cancelRequest(requestId)
            }
            mRequestIds!!.clear()
        }
    }

    // The request id was set as the OkHttp tag in sendRequestInternal, so cancelling by tag finds
    // the call. Both base clients are searched because the request may have gone through either
    // one. Clients derived with newBuilder share the base dispatcher, so per-request clients are
    // covered too.
    private fun cancelRequest(requestId: Int) {
        if (mShpOkHttpClient != null) {
            OkHttpCallUtil.cancelTag(mShpOkHttpClient, requestId)
        }
        if (mOkhttpClient != null) {
            OkHttpCallUtil.cancelTag(mOkhttpClient, requestId)
        }
    }

    // Repeated header names are folded into one entry joined by ", ". For example, two
    // "Set-Cookie" values "a=1" and "b=2" become the single value "a=1, b=2".
    private fun translateHeaders(headers: Headers): DREMap {
        val responseHeaders = DREMap()
        var i = 0
        val size: Int = headers.size()
        while (i < size) {
            val headerName: String = headers.name(i)
            if (responseHeaders.containsKey(headerName)) {
                responseHeaders.putString(
                    headerName, responseHeaders.getString(headerName) + ", " + headers.value(i)
                )
            } else {
                responseHeaders.putString(headerName, headers.value(i))
            }
            i++
        }
        return responseHeaders
    }

    // Returns null after reporting an error through the responder. The caller must then stop
    // without sending. A null body gives zero parts.
    private fun constructMultipartBody(body: DREArray?, contentType: String, responder: RequestResponder): MultipartBody.Builder? {
        val multipartBuilder = MultipartBody.Builder()
        multipartBuilder.setType(MediaType.parse(contentType))
        val parts = body?.size() ?: 0
        for (i in 0 until parts) {
            val bodyPart = body?.getMap(i)
            // Part headers go through the same cleaning as request headers. With no data, any
            // content-encoding is dropped, and the default user agent is added when the part has
            // none.
            val headers: Headers? = extractHeaders(bodyPart?.getMap("headers"), null)
            if (headers == null) {
                responder.onError("Missing or invalid header format for FormData part.", null)
                return null
            }
            val partContentTypeStr = headers.get(CONTENT_TYPE_HEADER_NAME)
            var partContentType: MediaType? = null
            var newHeaders = headers
            // OkHttp refuses a multipart part whose headers include Content-Type. So the value is
            // moved into the part's MediaType and removed from the headers.
            if (partContentTypeStr != null) {
                partContentType = MediaType.parse(partContentTypeStr)
                newHeaders = headers.newBuilder().removeAll(CONTENT_TYPE_HEADER_NAME).build()
            }
            // Only parts with a "string" value are accepted. Any other part aborts the whole
            // request.
            if (bodyPart == null || !bodyPart.containsKey(REQUEST_BODY_KEY_STRING)) {
                responder.onError("Unrecognized FormData part.", null)
                return null
            }
            multipartBuilder.addPart(newHeaders, RequestBody.create(partContentType, bodyPart.getString(REQUEST_BODY_KEY_STRING)))
        }
        return multipartBuilder
    }

    // Returns null if the map is null or any single entry fails name or value stripping. The
    // caller reports that as a bad header format.
    private fun extractHeaders(headersMap: DREMap?, data: DREMap?): Headers? {
        if (headersMap == null) {
            return null
        }
        val headersBuilder = Headers.Builder()
        val iterator = headersMap.entries.iterator()
        while (iterator.hasNext()) {
            val (key, value) = iterator.next()
            val headerName: String? = HeaderUtil.stripHeaderName(key)
            val headerValue: String? = HeaderUtil.stripHeaderValue(value as String?)
            if (headerName == null || headerValue == null) {
                return null
            }
            headersBuilder.add(headerName, headerValue)
        }
        // The default user agent is added only when the script side gave no value under exactly
        // the key "user-agent".
        if (headersMap.get(USER_AGENT_HEADER_NAME) == null && mDefaultUserAgent != null) {
            headersBuilder.add(USER_AGENT_HEADER_NAME, mDefaultUserAgent)
        }
        // Only the string body path gzips the payload, so for every other body kind a
        // content-encoding header is removed rather than sent with bytes it doesn't describe.
        if (data == null || !data.containsKey(REQUEST_BODY_KEY_STRING)) {
            headersBuilder.removeAll(CONTENT_ENCODING_HEADER_NAME)
        }
        return headersBuilder.build()
    }

    // Steps run in a fixed order. First the URL is parsed, then the request is tagged and timed,
    // the client is derived, and the headers and body are built. Next come the preload and warm-up
    // short-circuits, and only then the request is registered and enqueued. Every failure is
    // reported once through the responder, followed by a return.
    fun sendRequestInternal(method: String, url: String?, headersMap: DREMap?, data: DREMap?, responseType: String, timeout: Int, withCredentials: Boolean, responder: RequestResponder) {
        // An unparsable URL fails here before any tracing, tagging or timing starts.
        val requestBuilder: Request.Builder = try {
            Request.Builder().url(url)
        } catch (e: Exception) {
            responder.onError(e.message, null)
            return
        }
        DRETrackRecord.start("network" + responder.requestId, "" + url, "network")
        // The Int request id is the tag that cancelRequest later matches.
        requestBuilder.tag(responder.requestId)
        if (NetworkFlags.tagCoreContext.value) {
            val contextProvider: ContextProvider? = ShopeeApplication.get().contextProvider
            val baseContext: BaseContext? = contextProvider?.findContext("com.dalveren.dre", "dre")
            requestBuilder.tag(BaseContext::class.java, baseContext)
        }
        // The start time recorded here is consumed by calculateDuration on response or by
        // clearTrackItem on failure.
        saveTrackItem(responder.requestId)
        val useShpOkHttpClient = ShopeeNetworkProvider.shouldUseShopeeNetwork()
        // The choice is made per request. If the second client is selected but was never created,
        // the request fails below.
        var client = if (useShpOkHttpClient) mShpOkHttpClient else mOkhttpClient
        if (client == null) {
            responder.onError("okhttpClient is null", null)
            return
        }
        // A per-request client is derived so that cookie and timeout settings never change the
        // shared base clients.
        val clientBuilder = client.newBuilder()
        applyCustomBuilder(clientBuilder)
        applyCustomBuilderForRequest(requestBuilder, clientBuilder)
        if (!withCredentials) {
            val noCookieJar = CookieJar.NO_COOKIES
            clientBuilder.cookieJar(noCookieJar)
        }
        // The timeout is in milliseconds. It replaces only the connect timeout and is applied only
        // when it differs from the base value.
        if (timeout != client.connectTimeoutMillis()) {
            clientBuilder.connectTimeout(timeout.toLong(), TimeUnit.MILLISECONDS)
        }
        client = clientBuilder.build()
        val headers: Headers? = extractHeaders(headersMap, data)
        if (headers == null) {
            responder.onError("Unrecognized headers format", null)
            return
        }
        var contentType: String? = headers.get(CONTENT_TYPE_HEADER_NAME)
        val contentEncoding = headers.get(CONTENT_ENCODING_HEADER_NAME)
        requestBuilder.headers(headers)
        var requestBody: RequestBody? = null
        // GET and HEAD never get a body even if data is set. With no data, POST, PUT and PATCH
        // still need a body in OkHttp, so an empty one is supplied. Method names are compared in
        // lowercase here.
        if (data == null || method.lowercase() == "get" || method.lowercase() == "head") {
            val lowercaseMethod = method.lowercase()
            if (lowercaseMethod == "post") requestBody = RequestBody.create(null, ByteString.EMPTY)
            if (lowercaseMethod == "put") requestBody = RequestBody.create(null, ByteString.EMPTY)
            if (lowercaseMethod == "patch") requestBody = RequestBody.create(null, ByteString.EMPTY)
        } else if (data.containsKey(REQUEST_BODY_KEY_STRING)) {
            if (contentType == null) {
                responder.onError("Payload is set but no content-type header specified", null)
                return
            }
            val body = data.getString(REQUEST_BODY_KEY_STRING) ?: ""
            val contentMediaType = MediaType.parse(contentType)
            if ("gzip".equals(contentEncoding, ignoreCase = true)) {
                var gzipOutputStream: GZIPOutputStream? = null
                val gzipByteArrayOutputStream = ByteArrayOutputStream()
                var gzipped = false
                try {
                    // The stream is closed in finally before the buffer is read, because closing
                    // writes the gzip trailer. Reading the bytes earlier would send a truncated
                    // stream.
                    gzipOutputStream = GZIPOutputStream(gzipByteArrayOutputStream)
                    gzipOutputStream.write(body.toByteArray())
                    gzipped = true
                } catch (e: IOException) {
                } finally {
                    if (gzipOutputStream != null) {
                        try {
                            gzipOutputStream.close()
                        } catch (ex: IOException) {
                        }
                    }
                }
                if (!gzipped) {
                    responder.onError("Failed to gzip request body", null)
                    return
                }
                requestBody = RequestBody.create(contentMediaType, gzipByteArrayOutputStream.toByteArray())
            } else {
                // The charset named in the content type wins, and UTF-8 is the default. For
                // example, "text/plain; charset=ISO-8859-1" encodes as Latin-1, and
                // "application/json" encodes as UTF-8.
                var charset: Charset = StandardCharsets.UTF_8
                if (contentMediaType != null) {
                    charset = contentMediaType.charset(charset)!!
                }
                requestBody = RequestBody.create(contentMediaType, body.toByteArray(charset))
            }
        } else if (data.containsKey(REQUEST_BODY_KEY_BASE64)) {
            if (contentType == null) {
                responder.onError("Payload is set but no content-type header specified", null)
                return
            }
            val base64String = data.getString(REQUEST_BODY_KEY_BASE64) ?: ""
            val contentMediaType = MediaType.parse(contentType)
            // A string that is not valid base64 decodes to null here, so the request is sent with
            // an empty body rather than failing.
            val decodedBytes = ByteString.decodeBase64(base64String) ?: ByteString.EMPTY
            requestBody = RequestBody.create(contentMediaType, decodedBytes)
        } else if (data.containsKey(REQUEST_BODY_KEY_FORMDATA)) {
            if (contentType == null) {
                // Without an explicit content type, multipart/form-data is used. A null return
                // from constructMultipartBody has already reported its error.
                contentType = "multipart/form-data"
            }
            val multipartBuilder = constructMultipartBody(data.getArray(REQUEST_BODY_KEY_FORMDATA), contentType, responder) ?: return
            // OkHttp refuses to build a multipart body with no parts. An empty formData array
            // therefore throws here, and sendRequest reports that through onError.
            requestBody = multipartBuilder.build()
        } else {
            // Data with none of the known keys gets an empty body only for upper-case POST, PUT or
            // PATCH, since this match is case-sensitive.
            when (method) {
                "POST", "PUT", "PATCH" -> requestBody = RequestBody.create(null, ByteString.EMPTY)
                else -> {
                }
            }
        }
        requestBuilder.method(method, requestBody)
        // Answer from a still-fresh preloaded search response, if there is one
        val search = SearchPreload
        // Only search-page URLs for which keyFor yields a key are looked up. Every access to the
        // shared cache is synchronized on the SearchPreload object.
        if (SearchPreload.enabled && url != null && url.contains("/api/v4/search/search_page_common")) {
            val key = search.keyFor(url)
            if (key != null) {
                val cache = SearchPreload.cache
                var hit: SearchPreload.PreloadEntry? = synchronized(search) { cache[key] }
                if (hit != null) {
                    val cachedBody = hit.body
                    val age = System.currentTimeMillis() - hit.timestamp
                    // Expired entries and entries with an empty body are evicted on lookup and
                    // treated as misses. For example, with expireMillis 5000, an entry stored 6000
                    // ms ago is removed and the request goes on to the network.
                    if (age > SearchPreload.expireMillis) {
                        synchronized(search) { cache.remove(key) }
                        hit = null
                    } else if (cachedBody.isEmpty()) {
                        synchronized(search) { cache.remove(key) }
                        hit = null
                    }
                }
                if (hit != null) {
                    // A hit is reported as status 200 with the stored headers and a duration of 1.
                    // It completes through onCachedComplete rather than onComplete.
                    responder.onResponseInfo(200, hit.headers, url, 1L)
                    responder.onBody(hit.body)
                    responder.onCachedComplete()
                    // Unless skipNetwork is set, the same request is still sent and handled by
                    // PreloadCallback. That call is not added to mRequestIds, so invalidate does
                    // not cancel it, though abortRequest can match its tag.
                    if (!SearchPreload.skipNetwork) {
                        val speculative = client.newCall(requestBuilder.build())
                        FirebasePerfOkHttpClient.enqueue(speculative, PreloadCallback(url, responseType))
                    }
                    return
                }
            }
        }
        // Warm-up: the placeholder search request is answered from the cached file
        val warmUp = WarmUp
        if (url != null) {
            if (warmUp.enabled && !warmUp.stopped) {
                if (url.contains("/api/v4/search/search_page_common")) {
                    // A search URL carrying the placeholder marker is answered from the cache file
                    // and never sent. A search URL without the marker stops warm-up for every
                    // later request.
                    if (url.contains("dre_srp_warmup_reserve_placeholder00")) {
                        val body = try {
                            val file = File(ShopeeApplication.get().cacheDir?.absolutePath, "latest_search_page_common.cache")
                            val sb = StringBuilder()
                            val appendLines = LinesToBuilder(sb)
                            val reader: BufferedReader? = try {
                                BufferedReader(InputStreamReader(FileInputStream(file)))
                            } catch (e: Throwable) {
                                null
                            }
                            if (reader != null) {
                                try {
                                    appendLines.invoke(reader)
                                } catch (e: Throwable) {
                                }
                                try {
                                    reader.close()
                                } catch (e: Throwable) {
                                }
                            }
                            val raw = sb.toString()
                            // Unless keepRawJson is set, the text is parsed and re-serialized as
                            // JSON. A missing file, unreadable text or invalid JSON all end as an
                            // empty body.
                            if (WarmUp.keepRawJson) raw
                            else JSONObject(raw).toString()
                        } catch (e: Throwable) {
                            ""
                        }
                        // An empty result is reported as an error and also stops warm-up, so later
                        // placeholder requests are rejected by the branch below.
                        if (body.isEmpty()) {
                            responder.onError("WarmUpInvalidCacheFile", null)
                            warmUp.stopped = true
                        } else {
                            responder.onResponseInfo(200, DREMap(), url, 1L)
                            responder.onBody(body)
                            responder.onCachedComplete()
                            // The hit time starts the window in which item-card requests are
                            // dropped.
                            WarmUp.lastHitTime = System.currentTimeMillis()
                        }
                        return
                    } else {
                        warmUp.stopped = true
                    }
                } else if (!WarmUp.ignoreHits) {
                    val idleMs = System.currentTimeMillis() - WarmUp.lastHitTime
                    // Item-card requests are dropped within 200 ms of the last warm-up hit. For
                    // example, with a hit at t=1000, a request at t=1150 gives idleMs 150 and is
                    // rejected, while one at t=1250 is sent. A lastHitTime of 0 means no hit has
                    // happened yet.
                    if (WarmUp.lastHitTime > 0L && idleMs < 200L && url.contains("/api/v4/itemcard/set/elements")) {
                        responder.onError("IgnoreByWarmUp", null)
                        return
                    }
                }
            } else {
                // With warm-up disabled or stopped, a placeholder search is rejected, so the
                // marker URL is never sent to the server.
                if (url.contains("/api/v4/search/search_page_common") && url.contains("dre_srp_warmup_reserve_placeholder00")) {
                    responder.onError("DisableOrStopWarmUp", null)
                    return
                }
            }
        }
        // Registered only now, after every local answer or error has returned, so only real
        // network calls are cancelled by invalidate.
        addRequest(responder.requestId)
        if (useShpOkHttpClient && mNetworkDataSource != null) {
            // The data source is handed the per-request client before the call is made through it.
            mNetworkDataSource.updateOkHttpClient(client)
            val call = client.newCall(requestBuilder.build())
            FirebasePerfOkHttpClient.enqueue(
                call,
                object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        if (mShuttingDown) {
                            return
                        }
                        removeRequest(responder.requestId)
                        responder.onError(e.message ?: ("Error while executing request: " + e.javaClass.simpleName), e)
                        clearTrackItem(responder.requestId)
                    }

                    // Also skipped during shutdown, so after invalidate the responder receives
                    // neither info nor body. The status and headers are sent before the body is
                    // read.
                    override fun onResponse(call: Call, response: Response) {
                        if (mShuttingDown) {
                            return
                        }
                        removeRequest(responder.requestId)
                        responder.onResponseInfo(
                            response.code(), translateHeaders(response.headers()), response.request().url().toString(), calculateDuration(responder.requestId)
                        )
                        try {
                            var bp: ResponseBody? = response.body()
                            // OkHttp leaves the body compressed when the caller set
                            // Accept-Encoding itself. In that case it is unzipped here, with
                            // length -1 because the decompressed size is unknown.
                            if ("gzip".equals(response.header("Content-Encoding"), ignoreCase = true) && bp != null) {
                                val gzipSource = GzipSource(bp.source())
                                val mediaType = response.header("Content-Type")
                                bp = ResponseBody.create(if (mediaType != null) MediaType.parse(mediaType) else null, -1, Okio.buffer(gzipSource))
                            }
                            var responseBody = ""
                            if (bp != null) {
                                // "text" reads the whole body as a string and "base64" encodes the
                                // raw bytes without line breaks. Any other type closes the body
                                // and delivers an empty string.
                                if (responseType == "text") {
                                    try {
                                        responseBody = bp.string()
                                    } catch (e: IOException) {
                                        // A HEAD response has no body, so a read failure is not reported for it
                                        if (!response.request().method().equals("HEAD", ignoreCase = true)) {
                                            responder.onError(e.message, e)
                                            // For a non-HEAD request, a failed body read ends with
                                            // onError, and onComplete is not called.
                                            return
                                        }
                                    }
                                } else if (responseType == "base64") {
                                    responseBody = Base64.encodeToString(bp.bytes(), Base64.NO_WRAP)
                                } else {
                                    bp.close()
                                }
                            }
                            // The cache hooks run after onComplete with the same body text. Only
                            // 2xx responses are stored for preload, while WarmUp.record sees every
                            // response.
                            MockLCPDelay.applyMockDelay(url)
                            responder.onBody(responseBody)
                            responder.onComplete()
                            ResponseUtils.onResponseBody(url, responseBody)
                            if (response.isSuccessful) SearchPreload.store(url, responseBody, response.headers())
                            WarmUp.record(url, responseBody)
                        } catch (ex: IOException) {
                            responder.onError(ex.localizedMessage, ex)
                        }
                    }
                })
        } else {
            // Reaching this branch means the default client is in use. If the second client is
            // selected while the data source is null, that client is also null and the request
            // already failed above. This path skips the preload, warm-up and response hooks.
            val call = client.newCall(requestBuilder.build())
            FirebasePerfOkHttpClient.enqueue(
                call,
                object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        if (mShuttingDown) {
                            return
                        }
                        removeRequest(responder.requestId)
                        responder.onError(e.message ?: ("Error while executing request: " + e.javaClass.simpleName), e)
                        clearTrackItem(responder.requestId)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        if (mShuttingDown) {
                            return
                        }
                        removeRequest(responder.requestId)
                        responder.onResponseInfo(
                            response.code(), translateHeaders(response.headers()), response.request().url().toString(), calculateDuration(responder.requestId)
                        )
                        try {
                            var bp: ResponseBody? = response.body()
                            if ("gzip".equals(response.header("Content-Encoding"), ignoreCase = true) && bp != null) {
                                val gzipSource = GzipSource(bp.source())
                                val mediaType = response.header("Content-Type")
                                bp = ResponseBody.create(if (mediaType != null) MediaType.parse(mediaType) else null, -1, Okio.buffer(gzipSource))
                            }
                            var responseBody = ""
                            if (bp != null) {
                                if (responseType == "text") {
                                    try {
                                        responseBody = bp.string()
                                    } catch (e: IOException) {
                                        // A HEAD response has no body, so a read failure is not reported for it
                                        if (!response.request().method().equals("HEAD", ignoreCase = true)) {
                                            responder.onError(e.message, e)
                                            return
                                        }
                                    }
                                } else if (responseType == "base64") {
                                    responseBody = Base64.encodeToString(bp.bytes(), Base64.NO_WRAP)
                                } else {
                                    bp.close()
                                }
                            }
                            responder.onBody(responseBody)
                            responder.onComplete()
                        } catch (ex: IOException) {
                            responder.onError(ex.message, ex)
                        }
                    }
                })
        }
    }

    // The responder and its runnable are created and scheduled before the request is built. Any
    // throwable from sendRequestInternal is logged and reported as one onError.
    override fun sendRequest(options: DREMap?, headers: DREMap?, data: DREMap?, callback: JSCCallback?) {
        val responder = RequestResponder(moduleContext, moduleContext.getJsExecutor())
        if (callback != null) {
            val executor: Executor = responder.executor
            val runnable = RequestRunnable(responder, callback)
            // The runnable is posted to the ANR looper only when that looper is enabled and ready.
            // If posting throws, it falls back to the same executor choice as the branch below.
            if (AnrLooperThread.isEnabled() && AnrLooperThread.isLooperReady()) {
                try {
                    AnrLooperThread.handler.post(AnrExecutionPolicy.AnrPostRunnable(executor, runnable))
                } catch (e: Throwable) {
                    e.message
                    try {
                        // AnrExecutionPolicy decides between the global fallback executor and the
                        // responder's JS executor. A failure in either is only reported to
                        // ApmLogger.
                        if (AnrExecutionPolicy.shouldUseGlobalExecutor(runnable, executor)) {
                            GlobalExecutors.fallbackExecutor.execute(runnable)
                        } else {
                            executor.execute(runnable)
                        }
                    } catch (e2: Throwable) {
                        ApmLogger.getInstance().reportException(e2)
                    }
                }
            } else {
                try {
                    if (AnrExecutionPolicy.shouldUseGlobalExecutor(runnable, executor)) {
                        GlobalExecutors.fallbackExecutor.execute(runnable)
                    } else {
                        executor.execute(runnable)
                    }
                } catch (e: Throwable) {
                    ApmLogger.getInstance().reportException(e)
                }
            }
        }
        val url = options?.getString("url")
        try {
            // Defaults apply when options is null or the lookup yields null. The method defaults
            // to "get", the response type to "text", the timeout to 60 and withCredentials to
            // true.
            val method = options?.getString("method") ?: "get"
            val responseType = options?.getString("responseType") ?: "text"
            val timeout = options?.getInt("timeout") ?: 60
            val withCredentials = options?.getBoolean("withCredentials") ?: true
            sendRequestInternal(method, url, headers, data, responseType, timeout, withCredentials, responder)
        } catch (e: Throwable) {
            FLog.e(TAG, "Failed to send url request: $url", e)
            responder.onError(e.message, e)
        }
    }

    // Ids arrive from the script side as doubles and are truncated, so 12.0 becomes 12. The call
    // is cancelled by tag first and then dropped from the tracked set.
    override fun abortRequest(reqId: Double) {
        val requestId = reqId.toInt()
        cancelRequest(requestId)
        removeRequest(requestId)
    }

    private var customClientBuilder: ClientBuilder? = null

    // Hook run once per request on the derived client builder's path, before the cookie and
    // timeout settings. It receives no arguments.
    fun interface ClientBuilder {
        fun apply()
    }

    fun setCustomClientBuilder(builder: ClientBuilder?) {
        customClientBuilder = builder
    }

    private fun applyCustomBuilder(builder: OkHttpClient.Builder) {
        customClientBuilder?.apply()
    }

    private var customClientBuilderForRequest: RequestClientBuilder? = null

    // Hook run once per request, right after ClientBuilder and before any cookie, timeout, header
    // or body work. It receives no arguments.
    fun interface RequestClientBuilder {
        fun apply()
    }

    fun setCustomClientBuilderForRequest(builder: RequestClientBuilder?) {
        customClientBuilderForRequest = builder
    }

    private fun applyCustomBuilderForRequest(rB: Request.Builder, oB: OkHttpClient.Builder) {
        customClientBuilderForRequest?.apply()
    }

    // Runs only on failure paths. It discards the start time so that a failed request leaves no
    // entry behind when stats are enabled.
    private fun clearTrackItem(requestId: Int) {
        try {
            if (!LCPPerfTrackerUtils.isStatsEnable()) {
                return
            }
            val startTime = mRequestDuration[requestId]
            if (startTime != null && startTime != -1L) {
                mRequestDuration.remove(requestId)
            }
        } catch (ignored: Throwable) {
        }
    }

    // Records the start time only when stats are enabled. A reused id overwrites the previous
    // start time.
    private fun saveTrackItem(requestId: Int) {
        try {
            if (!LCPPerfTrackerUtils.isStatsEnable()) {
                return
            }
            if (mRequestDuration == null) {
                return
            }
            mRequestDuration[requestId] = System.currentTimeMillis()
        } catch (ignored: Throwable) {
        }
    }

    // Returns the elapsed milliseconds and removes the entry. For example, a start of 1000 and a
    // current time of 1350 give 350. It returns -1 when stats are disabled, no start was recorded,
    // or a lookup throws.
    private fun calculateDuration(requestId: Int): Long {
        try {
            if (!LCPPerfTrackerUtils.isStatsEnable()) {
                return -1
            }
            val startTime = mRequestDuration[requestId]
            return if (startTime != null && startTime != -1L) {
                val duration = System.currentTimeMillis() - startTime
                mRequestDuration.remove(requestId)
                duration
            } else {
                -1
            }
        } catch (ignored: Throwable) {
        }
        return -1
    }

    companion object {
        const val MODULE_NAME = "DRENetworking"
    }
}
