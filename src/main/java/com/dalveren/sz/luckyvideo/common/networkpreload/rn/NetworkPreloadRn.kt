package com.dalveren.sz.luckyvideo.common.networkpreload.rn

import com.dalveren.sdk.util.JsonUtils
import com.dalveren.sz.luckyvideo.common.utils.UrlUtils
import com.google.gson.JsonObject
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException

/**
 * A page's request sent ahead from the native side: `{"url", "method", "body", "headers"}`, a url
 * without a scheme taken on the video module's server; the answer's body text, a failed answer
 * an error.
 */
object NetworkPreloadRn {
    private val client by lazy { OkHttpClient() }

    @JvmStatic
    fun fetch(params: String): String {
        val query = JsonUtils.GsonUtils2.fromJson(params, JsonObject::class.java)
            ?: throw IllegalArgumentException("no request")
        var url = query.get("url")?.asString ?: throw IllegalArgumentException("no url")
        if (!url.startsWith("http")) {
            if (UrlUtils.baseUrl == null) UrlUtils.initialize()
            url = UrlUtils.baseUrl!!.trimEnd('/') + "/" + url.trimStart('/')
        }
        val method = query.get("method")?.asString?.uppercase() ?: "GET"
        val body = query.get("body")?.let {
            RequestBody.create(MediaType.parse("application/json"), if (it.isJsonPrimitive) it.asString else it.toString())
        }
        val request = Request.Builder().url(url).method(method, body)
        query.getAsJsonObject("headers")?.entrySet()?.forEach { request.header(it.key, it.value.asString) }
        client.newCall(request.build()).execute().use { response ->
            val text = response.body()?.string() ?: ""
            if (!response.isSuccessful) throw IOException("http ${response.code()}: $text")
            return text
        }
    }
}
