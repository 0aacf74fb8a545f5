package com.dalveren.app.ui.webview

import android.webkit.WebView
import com.dalveren.luban.base.logger.LLog

/**
 * The pooled WebViews: the general cache, the touch pool and the RN pool, each with its state,
 * and for the last two how many were created and reused.
 */
object WebViewPool {
    @JvmField val webViewCache = ArrayList<WebView>()
    @JvmField @Volatile var webViewCacheState = WebViewState.IDLE

    @JvmField val touchWebViews = ArrayList<WebView>()
    @JvmField @Volatile var touchWebViewState = WebViewState.IDLE
    @JvmField val touchWebViewTag = "touch_webview"
    @JvmField @Volatile var touchWebViewCreated = 0
    @JvmField @Volatile var touchWebViewHits = 0

    @JvmField val rncWebViews = ArrayList<WebView>()
    @JvmField @Volatile var rncWebViewState = WebViewState.IDLE
    @JvmField val rncWebViewTag = "rnc_webview"
    @JvmField @Volatile var rncWebViewCreated = 0
    @JvmField @Volatile var rncWebViewHits = 0

    @JvmStatic
    fun reportRelease(tag: String, version: Double, created: Int, hits: Int, poolType: Int, reason: Int) {
        LLog.i("WebViewPool", "release $tag v$version created=$created hits=$hits pool=$poolType reason=$reason")
    }
}
