package com.dalveren.app.dre.instantmodule.adapter

import com.dalveren.leego.js.core.engine.binding.DREArray
import com.dalveren.leego.js.core.engine.binding.DREMap
import com.dalveren.leego.js.core.engine.jsc.JSCCallback
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import java.util.concurrent.Executor

/**
 * Lets a React module's callback call a page's function, on the page's JS thread; React's maps and
 * arrays reach the page as the page's own.
 */
class JsCallbackAdapter(private val callback: JSCCallback, private val executor: Executor) : Callback {
    override fun invoke(vararg args: Any?) {
        val params = args.map { toPage(it) }.toTypedArray()
        executor.execute { callback.call(*params) }
    }

    private fun toPage(value: Any?): Any? = when (value) {
        is ReadableMap -> DREMap(value.toHashMap())
        is ReadableArray -> DREArray(value.toArrayList())
        else -> value
    }
}
