/*
 * Pairs a URL with optional headers; the constructor copies the given map, so later changes to the
 * caller's map are not seen.
 */
package com.dalveren.core.imageloader

import java.util.HashMap

class RequestUrl(val url: String, headerMap: Map<String, String>? = null) {
    private var headers: HashMap<String, String>? = null

    val header: Map<String, String>?
        get() = headers

    init {
        if (headerMap != null) {
            headers = HashMap(headerMap)
        }
    }

    /**
     * A repeated key replaces its old value.
     */
    fun addHeader(key: String, value: String): RequestUrl {
        if (headers == null) {
            headers = HashMap()
        }
        headers!![key] = value
        return this
    }
}
