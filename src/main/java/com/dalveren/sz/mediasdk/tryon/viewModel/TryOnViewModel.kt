package com.dalveren.sz.mediasdk.tryon.viewModel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.tryon.model.SSZTryOnProductListResponse
import com.dalveren.sz.mediasdk.util.AsyncImageLoader
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.util.concurrent.Executors

/**
 * The try-on album's work for the job [jobId]: the photo's upload ([imageUploader], to the image
 * server) and the detection of the products on it by the fitting-room server (the system property
 * [URL_SETTING]: `POST <url>/product/detect?job_id=..` with `image_id`, `item_id`, `shop_id` and
 * `scene`, answered as [SSZTryOnProductListResponse]). The last uploaded photo's path and id are
 * kept so that the same photo is not sent twice.
 */
class TryOnViewModel(val jobId: String) : ViewModel() {
    var lastImagePath: String? = null
    var lastImageId: String = ""
    val imageUploader = AsyncImageLoader(jobId)

    fun detectProducts(imageId: String, itemId: Long, shopId: Long, scene: Int, callback: TryOnCallback) =
        executor.execute {
            val json = JsonObject().apply {
                addProperty("image_id", imageId)
                addProperty("item_id", itemId)
                addProperty("shop_id", shopId)
                addProperty("scene", scene)
            }
            val response = try {
                val base = System.getProperty(URL_SETTING, "http://localhost/api/fitting_room/").trimEnd('/')
                val url = HttpUrl.parse("$base/product/detect")!!.newBuilder()
                    .addQueryParameter("job_id", jobId).build()
                val body = RequestBody.create(MediaType.parse("application/json"), json.toString())
                client.newCall(Request.Builder().url(url).post(body).build()).execute().use {
                    val text = it.body()?.string()
                    if (it.isSuccessful && !text.isNullOrEmpty()) {
                        gson.fromJson(text, SSZTryOnProductListResponse::class.java)
                    } else null
                }
            } catch (e: Exception) {
                MediaLogger.error(TAG, "detectProducts failed", e)
                null
            }
            main.post { callback.onDetectResult(response) }
        }

    companion object {
        const val URL_SETTING = "mediasdk.fittingroom.url"
        private const val TAG = "TryOnViewModel"
        private val client = OkHttpClient()
        private val gson = Gson()
        private val executor = Executors.newSingleThreadExecutor()
        private val main = Handler(Looper.getMainLooper())
    }
}
