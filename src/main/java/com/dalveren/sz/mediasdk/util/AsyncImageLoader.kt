/*
 * All instances share one single-thread executor, so uploads run one after another, and the
 * callback is called on that thread.
 */
package com.dalveren.sz.mediasdk.util

import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.google.gson.JsonParser
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.File
import java.util.concurrent.Executors

/**
 * Uploads a job's picture to the image server (the system property [URL_SETTING]:
 * `POST <url>/upload?job_id=..` with the JPEG, answered `{"image_id":".."}`) in the background and
 * tells [callback] there.
 */
class AsyncImageLoader(private val jobId: String) {

    interface ImageLoadCallback {
        fun onSuccess(imageId: String)
        fun onFailed(error: String?)
    }

    var callback: ImageLoadCallback? = null

    fun upload(path: String) = executor.execute {
        // The callback is read once when the task starts, so setting a new one during an upload
        // does not change who is told.
        val cb = callback
        try {
            // Trailing slashes are trimmed so "/upload" is not joined after a doubled slash; if
            // the URL is malformed, parse returns null and !! throws into the catch.
            val url = HttpUrl.parse(System.getProperty(URL_SETTING, "http://localhost/api/image/").trimEnd('/') + "/upload")!!
                .newBuilder().addQueryParameter("job_id", jobId).build()
            val body = RequestBody.create(MediaType.parse("image/jpeg"), File(path))
            client.newCall(Request.Builder().url(url).post(body).build()).execute().use { response ->
                val text = response.body()?.string()
                // A non-2xx response, an empty body or a missing image_id each end in onFailed
                // with the HTTP code.
                val id = if (response.isSuccessful && !text.isNullOrEmpty())
                    JsonParser.parseString(text).asJsonObject.get("image_id")?.asString else null
                if (id.isNullOrEmpty()) cb?.onFailed("upload http ${response.code()}") else cb?.onSuccess(id)
            }
        } catch (e: Exception) {
            MediaLogger.error("AsyncImageLoader", "upload failed", e)
            // File, network and JSON errors arrive here, and the message passed on may be null.
            cb?.onFailed(e.message)
        }
    }

    companion object {
        const val URL_SETTING = "mediasdk.image.url"
        private val client = OkHttpClient()
        private val executor = Executors.newSingleThreadExecutor()
    }
}
