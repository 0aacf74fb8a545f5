package com.dalveren.app.dre.preload

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/** Takes the network's answer to a search that was answered from the cache, to keep it fresh. */
class PreloadCallback(private val url: String, private val responseType: String) : Callback {
    override fun onFailure(call: Call, e: IOException) {
    }

    override fun onResponse(call: Call, response: Response) {
        response.use {
            val body = it.body()
            if (it.isSuccessful && body != null && responseType == "text") {
                SearchPreload.store(url, body.string(), it.headers())
            }
        }
    }
}
