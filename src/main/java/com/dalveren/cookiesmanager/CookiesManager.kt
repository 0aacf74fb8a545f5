package com.dalveren.cookiesmanager

import android.webkit.CookieManager

/**
 * The web cookie store, reached through the platform's CookieManager; every call is a no-op when
 * the platform has no WebView.
 */
object CookiesManager {
    private val webCookieManager = WebCookieManager()
    private val syncManager = SyncManager()

    @JvmStatic
    fun getWebCookieManager(): WebCookieManager = webCookieManager

    @JvmStatic
    fun syncManager(): SyncManager = syncManager

    @JvmStatic
    fun setCookie(domain: String, value: String) {
        webCookieManager.getCookieManager()?.setCookie(domain, value)
    }

    @JvmStatic
    fun flush() {
        webCookieManager.getCookieManager()?.flush()
    }

    class WebCookieManager {
        fun getCookieManager(): CookieManager? = runCatching { CookieManager.getInstance() }.getOrNull()
    }

    class SyncManager {
        /** Writes the cookie store's pending changes to disk. */
        fun sync() {
            flush()
        }
    }
}
