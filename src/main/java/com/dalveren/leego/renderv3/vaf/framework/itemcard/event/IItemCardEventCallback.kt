/*
 * Turns generic IVVCallback calls into onEventCall: a leading HashMap becomes a JSONObject event,
 * the raw arguments are forwarded too, any Throwable is swallowed, and call always returns null.
 */
package com.dalveren.leego.renderv3.vaf.framework.itemcard.event

import com.alibaba.fastjson.JSONObject
import com.dalveren.leego.render.common.IVVCallback

/**
 * @Desc 这里是 StandardEvent 在 ItemCard 的处理
 */
abstract class IItemCardEventCallback : IVVCallback {

    /**
     * 若第一个参数是 HashMap，则统一转换为 JSONObject 作为 event 传给 onEventCall
     */
    final override fun call(vararg params: Any?): Any? {
        try {
            // Empty input still notifies subclasses once, with a null event and a single null
            // argument.
            if (params.isEmpty()) {
                onEventCall(null, null)
                return null
            }
            val eventObject = if (params[0] is HashMap<*, *> ) {
                val anyObject = params[0] as HashMap<String, Any?>
                JSONObject(anyObject)
            } else null
            onEventCall(eventObject, *params)
        } catch (t: Throwable) {
        }
        return null
    }

    abstract fun onEventCall(e: JSONObject?, vararg args: Any?)
}
