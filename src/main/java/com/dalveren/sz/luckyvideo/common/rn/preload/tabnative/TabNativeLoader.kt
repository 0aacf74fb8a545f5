package com.dalveren.sz.luckyvideo.common.rn.preload.tabnative

import com.dalveren.sdk.util.JsonUtils
import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.luckyvideo.common.rn.preload.common.Videos
import com.facebook.react.bridge.Promise

/**
 * The classic video tab's own first-feed load, as its page sees it: [data] is what the load gave
 * (handed to the page once, at rnReady), and the page's promise for the loaded videos waits here
 * until there is data or the page cancels. The tab's feed request is in no file, so nothing fills
 * [data] yet.
 */
class TabNativeLoader private constructor() {
    @Volatile
    var data: Videos? = null

    private var promise: Promise? = null

    /** Answers the page's promise with the loaded videos, at once when they are there. */
    @Synchronized
    fun setPromise(promise: Promise) {
        val loaded = data
        if (loaded != null) {
            promise.resolve(JsonUtils.GsonUtils2.toJson(loaded))
        } else {
            this.promise?.resolve(Videos.toJson())
            this.promise = promise
        }
    }

    /** Ends the wait: a waiting promise gets the empty videos. */
    @Synchronized
    fun cancel(reason: String) {
        Logger2.info("TabNativeLoader", "cancel: $reason")
        promise?.resolve(Videos.toJson())
        promise = null
    }

    fun clear() {
        data = null
    }

    companion object {
        @JvmField
        val INSTANCE = TabNativeLoader()
    }
}
