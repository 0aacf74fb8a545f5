/*
 * Parses the stored text once and walks it recursively. Every string value starting with "http" is
 * gathered in document order, and the whole list goes to the preloader in a single preload call.
 */
package com.dalveren.app.react.prefetch.image.me

import com.dalveren.app.react.prefetch.image.cart.MeDataRequest
import com.google.gson.JsonElement
import com.google.gson.JsonParser

/** Preloads the image links (http strings) of the Me page's data stored under key. */
class MeDataCallback(private val preloader: MeDataPreloader, private val key: String) : MeDataRequest.Callback {
    override fun onData(data: String?) {
        // Nothing happens when the key held no text or the preloader's task has already finished.
        if (data == null || !preloader.isActive) return
        val urls = ArrayList<String>()
        try {
            collect(JsonParser.parseString(data), urls)
        } catch (e: RuntimeException) {
            return
        }
        preloader.preload(urls)
    }

    private fun collect(element: JsonElement, urls: MutableList<String>) {
        when {
            element.isJsonObject -> element.asJsonObject.entrySet().forEach { collect(it.value, urls) }
            element.isJsonArray -> element.asJsonArray.forEach { collect(it, urls) }
            // Keys are skipped and only values are read. Numbers, booleans and nulls are ignored,
            // and a repeated link is added each time.
            element.isJsonPrimitive && element.asJsonPrimitive.isString && element.asString.startsWith("http") ->
                urls.add(element.asString)
        }
    }
}
