package com.dalveren.sz.luckyvideo.mixtab

import com.facebook.react.bridge.Promise

/** Answers the page's first-screen request with the data, or the default answer when there is none. */
class MixTabCallback(private val promise: Promise) {
    fun deliver(config: String?) {
        promise.resolve(config ?: com.dalveren.sdk.util.JsonUtils.DEFAULT_RESULT)
    }
}
