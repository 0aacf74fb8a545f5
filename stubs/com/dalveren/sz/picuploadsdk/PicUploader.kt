// Stand-in for the picture upload SDK (no registry serves it): each file is posted, one after the other on a
// background thread, as the multipart part "file" with its biz to the image server of the setting picupload.url,
// which answers {"url": ...}; each file's outcome, then the end, goes to the callback.
package com.dalveren.sz.picuploadsdk

import android.content.Context
import com.google.gson.JsonParser
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.File
import java.util.concurrent.Executors

class PicUploader(val context: Context, val biz: Int) {
    interface Callback {
        fun onFileSuccess(index: Int, url: String)

        fun onFileFailure(index: Int, code: Int, message: String)

        fun onComplete()
    }

    fun upload(biz: Int, files: Array<String>, callback: Callback) {
        EXECUTOR.execute {
            files.forEachIndexed { index, path -> uploadOne(biz, index, path, callback) }
            callback.onComplete()
        }
    }

    private fun uploadOne(biz: Int, index: Int, path: String, callback: Callback) {
        val file = File(path)
        if (!file.isFile) {
            callback.onFileFailure(index, ERROR_FILE, "file not exist")
            return
        }
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("biz", biz.toString())
            .addFormDataPart("file", file.name, RequestBody.create(MediaType.parse("image/*"), file))
            .build()
        val url = System.getProperty(URL_SETTING, "http://localhost/api/pic/upload")
        try {
            CLIENT.newCall(Request.Builder().url(url).post(body).build()).execute().use { response ->
                val text = response.body()?.string()
                val uploaded = if (response.isSuccessful && !text.isNullOrEmpty()) {
                    JsonParser.parseString(text).asJsonObject.get("url")?.asString
                } else null
                if (uploaded == null) {
                    callback.onFileFailure(index, response.code(), "upload refused")
                } else {
                    callback.onFileSuccess(index, uploaded)
                }
            }
        } catch (e: Exception) {
            callback.onFileFailure(index, ERROR_NETWORK, e.message.orEmpty())
        }
    }

    companion object {
        const val URL_SETTING = "picupload.url"
        const val ERROR_FILE = 2001
        const val ERROR_NETWORK = 2002
        private val CLIENT = OkHttpClient()
        private val EXECUTOR = Executors.newSingleThreadExecutor()
    }
}
