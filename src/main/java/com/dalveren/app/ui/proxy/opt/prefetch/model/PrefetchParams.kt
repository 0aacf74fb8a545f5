package com.dalveren.app.ui.proxy.opt.prefetch.model

/** What a page prefetches before it shows. */
class PrefetchParams {
    /**
     * The product a page opens on (shop and item ids as text), the link the push names, how long
     * the prefetched data stays good (seconds) and the retries left.
     */
    class PrefetchModel(
        val shopId: String,
        val itemId: String,
        val url: String,
        val expireSeconds: Int,
        val retryCount: Int
    )
}
