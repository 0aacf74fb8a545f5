package com.dalveren.app.dre.instantmodule.mepage

import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.util.HMGsonUtil

/**
 * Answers a page's promise with a bridge result of type [T], as JSON text.
 */
class NavigatorPromise<T>(private val promise: DREPromise) {
    fun send(result: Any?) {
        promise.resolve(HMGsonUtil.toJson(result))
    }
}
