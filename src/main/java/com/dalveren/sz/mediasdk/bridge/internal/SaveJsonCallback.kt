/*
 * Resolves a React Native promise with JSON carrying an integer result code and an empty message.
 */
package com.dalveren.sz.mediasdk.bridge.internal

import com.facebook.react.bridge.Promise
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class SaveJsonCallback(
    private val code: Ref.IntRef,
    private val promise: Promise?
) : (Any) -> Unit {
    override fun invoke(data: Any) {
        (data as Int).apply {
            // The code is written into the shared IntRef, so the holder of that ref can read it
            // after this call.
            code.element = this
            JSONObject().let {
                it.put("code", code.element)
                it.put("message", "")
                promise?.resolve(it.toString())
            }
        }
    }
}
