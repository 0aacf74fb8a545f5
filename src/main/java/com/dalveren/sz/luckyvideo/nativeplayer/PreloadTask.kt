package com.dalveren.sz.luckyvideo.nativeplayer

import com.dalveren.sdk.util.JsonUtils

/**
 * Runs the preloads that waited on the center for the page's first video: they are taken from
 * the queue, the center's state becomes ready, and the page's waiting promise gets that state.
 */
class PreloadTask(private val center: PreloadCenter) : Runnable {
    override fun run() {
        center.isPreloading = true
        val state = PreloadCenter.PreloadState().apply { sources = center.pending.toList() }
        center.pendingState = state
        center.pending.removeAll(state.sources)
        state.ready = true
        center.resetState(state)
        center.jankCallback?.onResult(JsonUtils.GsonUtils2.toJson(state))
        center.jankCallback = null
    }
}
