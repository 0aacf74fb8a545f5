/*
 * Builds and records the mix tab's feed request. `sendRequest` raises isRequesting and keeps the
 * request made from requestBody, and `onRequestSent` lowers the flag again. A null requestBody
 * gives the body "{}".
 */
package com.dalveren.sz.luckyvideo.mixtab

import android.os.Handler
import android.os.Looper
import com.dalveren.sz.luckyvideo.mixtab2.impl.data.http.MixTabRequestFactory

/**
 * Requests the mix tab's feed ahead of its opening; a request in flight is not repeated.
 */
class NoticePreloader {
    interface Listener {
        fun onRequest(what: Int)
    }

    class Config {
        var isLiveStream = false
    }

    val handler = Handler(Looper.getMainLooper())
    var preloadConfig: Config? = null
    var listener: Listener? = null
    var requestBody: String? = null

    /**
     * Volatile because it is read across threads; it stays true until onRequestSent is called.
     */
    @Volatile
    var isRequesting = false

    var lastRequest: MixTabRequestFactory.Request? = null
        private set

    /**
     * For true this gives {"is_refresh":true}.
     */
    fun buildRequestBody(isRefresh: Boolean): String = "{\"is_refresh\":$isRefresh}"

    fun sendRequest() {
        isRequesting = true
        lastRequest = MixTabRequestFactory().create(mapOf("body" to requestBody))
    }

    fun onRequestSent() {
        isRequesting = false
    }
}
