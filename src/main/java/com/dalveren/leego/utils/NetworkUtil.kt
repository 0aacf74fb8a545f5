/*
 * Offers one asynchronous GET over a lazily built shared OkHttpClient. Each call answers through
 * HttpCallback once, with an HttpResponse whose data is set only from the body of a successful
 * response.
 */
package com.dalveren.leego.utils

import com.dalveren.leego.adapter.http.HttpResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

object NetworkUtil {

    fun interface HttpCallback {
        fun onResponse(response: HttpResponse)
    }

    private val client by lazy { OkHttpClient() }

    /**
     * Gets url on OkHttp's threads and hands the body to callback; a failed request or an
     * unsuccessful status gives a response without data.
     */
    @JvmStatic
    fun httpGet(url: String, callback: HttpCallback) {
        // A malformed URL makes the builder throw IllegalArgumentException; the caller then gets
        // an empty response right away on the calling thread and no request is sent.
        val request = try {
            Request.Builder().url(url).get().build()
        } catch (e: IllegalArgumentException) {
            callback.onResponse(HttpResponse())
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.onResponse(HttpResponse())
            }

            override fun onResponse(call: Call, response: Response) {
                val result = HttpResponse()
                // use closes the response, and its body with it, even if reading throws.
                response.use {
                    if (it.isSuccessful) {
                        result.data = try {
                            it.body()?.string()
                        } catch (e: IOException) {
                            null
                        }
                    }
                }
                callback.onResponse(result)
            }
        })
    }
}
