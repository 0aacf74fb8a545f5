package com.dalveren.app.network.http.util

import android.webkit.CookieManager
import okhttp3.Cookie
import okhttp3.HttpUrl

/**
 * Reads the web cookie store's cookies for a URL, keeping only the given names.
 */
object HttpCookieUtils {
    @JvmStatic
    fun getCookies(url: String, names: List<String>): List<Cookie> {
        val httpUrl = HttpUrl.get(url)
        val header = runCatching { CookieManager.getInstance().getCookie(url) }.getOrNull() ?: return emptyList()
        return header.split(';').mapNotNull { Cookie.parse(httpUrl, it.trim()) }.filter { it.name() in names }
    }
}
