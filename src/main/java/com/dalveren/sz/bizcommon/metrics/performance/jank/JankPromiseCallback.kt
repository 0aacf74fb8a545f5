package com.dalveren.sz.bizcommon.metrics.performance.jank

import com.facebook.react.bridge.Promise

/** A page's promise that waits for a preload's end: answered once, later answers dropped. */
class JankPromiseCallback(private var promise: Promise?) {
    @Synchronized
    fun onResult(json: String) {
        promise?.resolve(json)
        promise = null
    }
}
