package com.dalveren.app.dre.warmup

import com.dalveren.app.application.ShopeeApplication
import java.io.File

/**
 * The search page's warm-up: while enabled and not stopped, a placeholder search is answered from
 * the latest search response, which record keeps in the cache folder.
 */
object WarmUp {
    @Volatile
    var enabled = false

    @Volatile
    var stopped = false

    /** Hand the cached text on as it is, not parsed and printed again. */
    var keepRawJson = false

    /** Let item-card requests through even right after a warm-up answer. */
    var ignoreHits = false

    @Volatile
    var lastHitTime = 0L

    fun record(url: String?, body: String) {
        if (!enabled || url == null || body.isEmpty() || !url.contains("/api/v4/search/search_page_common") ||
            url.contains("dre_srp_warmup_reserve_placeholder00")) {
            return
        }
        try {
            File(ShopeeApplication.get().cacheDir, "latest_search_page_common.cache").writeText(body)
        } catch (e: Exception) {
        }
    }
}
