/*
 * get and post share one path. url checks the page's path against the base URL. When the path
 * fails, url answers the callback with error 1 itself and returns null, so get and post just stop.
 * send then enqueues the request and turns its outcome into one DataBridgeResponse. transformText
 * answers at once on the caller's thread. api is called on each use, so every request reads
 * ApiHolder's client and base URL as they are when it is built and sent.
 */
package com.dalveren.addon.databridge.impl

import com.dalveren.addon.databridge.DataBridgeProvider
import com.dalveren.addon.databridge.proto.DataBridgeRequest
import com.dalveren.addon.databridge.proto.DataBridgeResponse
import com.dalveren.addon.databridge.proto.DataBridgeTransformRequest
import com.dalveren.app.network.ApiHolder
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException
import java.util.Locale

/**
 * Asks the app's server ([ApiHolder]'s client and base URL) in the background; an answer that is
 * not JSON is given as text. A request without a path is refused with code 1, a failed call with
 * the HTTP status, or -1 when the server can't be reached.
 */
class DataBridgeProviderImpl(private val api: () -> ApiHolder) : DataBridgeProvider {

    override fun get(request: DataBridgeRequest?, callback: (DataBridgeResponse?) -> Unit) {
        val url = url(request, callback) ?: return
        // url returns a builder only for a non-null request, so the !! holds. A primitive goes in
        // bare, so the string "a" is sent as a, while an object or array goes in as its JSON text.
        request!!.params?.entrySet()?.forEach { (key, value) ->
            url.addQueryParameter(key, if (value.isJsonPrimitive) value.asString else value.toString())
        }
        send(Request.Builder().url(url.build()).build(), callback)
    }

    override fun post(request: DataBridgeRequest?, callback: (DataBridgeResponse?) -> Unit) {
        val url = url(request, callback) ?: return
        // With no params the body is an empty JSON object.
        val body = RequestBody.create(MediaType.parse("application/json"), (request!!.params ?: "{}").toString())
        send(Request.Builder().url(url.build()).post(body).build(), callback)
    }

    override fun transformText(request: DataBridgeTransformRequest?, callback: (DataBridgeResponse?) -> Unit) {
        val text = request?.text
        val locale = Locale.getDefault()
        callback(
            when {
                request == null || text == null -> DataBridgeResponse.DataBridgeError(1, "No text")
                request.type == "upper" -> DataBridgeResponse.DataBridgeSuccess(JsonPrimitive(text.uppercase(locale)))
                request.type == "lower" -> DataBridgeResponse.DataBridgeSuccess(JsonPrimitive(text.lowercase(locale)))
                else -> DataBridgeResponse.DataBridgeError(1, "Unknown transform: ${request.type}")
            }
        )
    }

    private fun url(request: DataBridgeRequest?, callback: (DataBridgeResponse?) -> Unit): HttpUrl.Builder? {
        val base = HttpUrl.parse(api().baseUrl)
        // The path loses its leading slashes and is resolved against the base. It is kept only on
        // the base's scheme, host and port, and under the base path's folder. For example, base
        // path /api/v4/ with /item/get gives /api/v4/item/get, which is kept, while ../x gives
        // /api/x, which is refused.
        val url = request?.path?.let { base?.resolve(it.trimStart('/')) }?.takeIf {
            base != null && it.scheme() == base.scheme() && it.host() == base.host() && it.port() == base.port() &&
                it.encodedPath().startsWith(base.encodedPath().substringBeforeLast('/') + "/")
        }
        if (url == null) callback(DataBridgeResponse.DataBridgeError(1, "No path"))
        return url?.newBuilder()
    }

    private fun send(request: Request, callback: (DataBridgeResponse?) -> Unit) {
        api().client.newCall(request).enqueue(object : Callback {
            // Code -1 marks a call that got no HTTP answer; OkHttp runs both callbacks off the
            // main thread.
            override fun onFailure(call: Call, e: IOException) {
                callback(DataBridgeResponse.DataBridgeError(-1, e.message))
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read and the response closed before the status check, so a failed
                // call's body is read and then dropped.
                val text = response.use { it.body()?.string().orEmpty() }
                if (!response.isSuccessful) {
                    callback(DataBridgeResponse.DataBridgeError(response.code(), response.message()))
                    return
                }
                // Text Gson can't parse becomes a JSON string, so every 2xx answer ends as a
                // success.
                val data = try {
                    JsonParser.parseString(text)
                } catch (e: Exception) {
                    JsonPrimitive(text)
                }
                callback(DataBridgeResponse.DataBridgeSuccess(data))
            }
        })
    }
}
