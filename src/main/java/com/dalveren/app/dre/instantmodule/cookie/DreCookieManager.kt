package com.dalveren.app.dre.instantmodule.cookie

import android.content.Context
import android.webkit.CookieManager
import java.net.CookieHandler
import java.net.URI

/**
 * The DRE pages' cookies, read and written as a [CookieHandler] over the cookie store that the
 * app's web views share: a request's "Cookie" header for a URL, and the "Set-Cookie" values of a
 * response kept for it.
 */
class DreCookieManager(context: Context) : CookieHandler() {

    private val store: CookieManager = CookieManager.getInstance()

    override fun get(uri: URI, requestHeaders: Map<String, List<String>>): Map<String, List<String>> {
        val cookie = store.getCookie(uri.toString())
        return if (cookie.isNullOrEmpty()) emptyMap() else mapOf("Cookie" to listOf(cookie))
    }

    override fun put(uri: URI, responseHeaders: Map<String, List<String>>) {
        responseHeaders.forEach { (name, values) ->
            if (name.equals("Set-Cookie", ignoreCase = true)) {
                values.forEach { store.setCookie(uri.toString(), it) }
            }
        }
        store.flush()
    }
}
