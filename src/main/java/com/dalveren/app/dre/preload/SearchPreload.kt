package com.dalveren.app.dre.preload

import com.dalveren.leego.js.core.engine.binding.DREMap
import okhttp3.Headers

/**
 * The search page's responses kept for a page that asks again soon: each search URL's latest
 * body with its headers and the time it came, while enabled.
 */
object SearchPreload {
    @Volatile
    var enabled = false

    /** A kept response is answered for this long after it came. */
    var expireMillis = 30_000L

    /** Answer from the cache alone, with no request to refresh it. */
    var skipNetwork = false

    val cache = HashMap<String, PreloadEntry>()

    class PreloadEntry(val body: String, val headers: DREMap, val timestamp: Long)

    /** The key a search URL is kept under; null for other URLs. */
    fun keyFor(url: String): String? = if (url.contains(SEARCH_API)) url else null

    fun store(url: String?, body: String, headers: Headers) {
        val key = url?.let { keyFor(it) } ?: return
        if (!enabled || body.isEmpty()) return
        val map = DREMap()
        for (name in headers.names()) {
            map.putString(name, headers.values(name).joinToString(", "))
        }
        synchronized(this) { cache[key] = PreloadEntry(body, map, System.currentTimeMillis()) }
    }

    private const val SEARCH_API = "/api/v4/search/search_page_common"
}
