/*
 * Handles the outcome of a MediaHttpLoader request: a successful body goes unchanged to the
 * parser's parse, and a failure is only logged, with its exception, under the
 * SSZMediaCacheConfigLoadManager tag.
 */
package com.dalveren.sz.mediasdk.manager

import com.dalveren.sz.mediasdk.mediautils.network.MediaHttpLoader
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger

/** Hands the fetched media cache config to its parser. */
class CacheConfigCallback(private val parser: androidx.emoji2.text.flatbuffer.d) : MediaHttpLoader.Callback {
    override fun onSuccess(body: String) {
        parser.parse(body)
    }

    override fun onFail(error: Exception) {
        MediaLogger.error("SSZMediaCacheConfigLoadManager", "loadMediaCacheConfig failed", error)
    }
}
