package com.dalveren.sz.luckyvideo.common.utils

import com.dalveren.react.sdk.bridge.protocol.DataResponse
import com.facebook.react.bridge.Promise

/** Settles a bridge call's promise, when there is one: a success answer, or a rejection with its message. */
object PromiseUtils {
    @JvmStatic
    fun resolve(promise: Promise?) {
        promise?.resolve(DataResponse.success().toJson())
    }

    @JvmStatic
    fun resolveSuccess(promise: Promise?) = resolve(promise)

    @JvmStatic
    fun resolveEmpty(promise: Promise?) {
        promise?.resolve("")
    }

    @JvmStatic
    fun reject(promise: Promise?, message: String?) {
        promise?.reject(message)
    }
}
