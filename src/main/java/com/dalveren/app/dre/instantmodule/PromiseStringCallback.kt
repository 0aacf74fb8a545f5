/*
 * Adapts a JsonCallback to a promise by resolving with the JsonObject as JSON text; a null promise
 * discards it.
 */
package com.dalveren.app.dre.instantmodule

import com.google.gson.JsonObject
import com.dalveren.addon.fileloader.proto.JsonCallback
import com.dalveren.leego.js.core.engine.binding.DREPromise

class PromiseStringCallback(private val promise: DREPromise?): JsonCallback {
    override fun onJsonResult(json: JsonObject) {
        promise?.resolve(json.toString())
    }
}
