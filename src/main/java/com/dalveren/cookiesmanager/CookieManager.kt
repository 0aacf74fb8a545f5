package com.dalveren.cookiesmanager

import android.net.Uri

/**
 * Decides which domains the pages may set cookies for: the domain of the app's server (the
 * app.api.base_url setting) and its subdomains.
 */
class CookieManager private constructor() {

    fun isValid(domain: String?): Boolean {
        val host = Uri.parse(System.getProperty("app.api.base_url", "https://localhost/")).host ?: return false
        val name = domain?.trim()?.removePrefix(".")?.lowercase() ?: return false
        return name.isNotEmpty() && (name == host || name.endsWith(".$host"))
    }

    companion object {
        private val INSTANCE = CookieManager()

        @JvmStatic
        fun getInstance(): CookieManager = INSTANCE

        /** The web cookie store's cookies for the URL, as a Cookie header ("a=1; b=2"), empty when none. */
        @JvmStatic
        fun getCookie(url: String?): String =
            CookiesManager.getWebCookieManager().getCookieManager()?.getCookie(url) ?: ""
    }
}
