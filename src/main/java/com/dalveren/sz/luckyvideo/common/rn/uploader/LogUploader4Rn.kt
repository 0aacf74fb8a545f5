/*
 * Zips the files under the app's sp_logs folder into one cache file and posts it to the video
 * module's server, returning the url its JSON answer names. uploadFile, also used for screenshots,
 * shares one lazily built OkHttp client; both methods block on disk and network and signal failure
 * by throwing.
 */
package com.dalveren.sz.luckyvideo.common.rn.uploader

import com.dalveren.sz.bizcommon.AppContextHolder
import com.dalveren.sz.luckyvideo.common.utils.UrlUtils
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Uploads the app's log files (the folder `sp_logs`) as one zip, for the page's issue reports. */
class LogUploader4Rn {
    /** The uploaded zip's url. */
    fun upload(): String {
        val context = AppContextHolder.getContext()
        val zip = File(context.cacheDir, "native_log.zip")
        ZipOutputStream(zip.outputStream()).use { out ->
            val root = File(context.filesDir, "sp_logs")
            root.walkTopDown().filter { it.isFile }.forEach { file ->
                out.putNextEntry(ZipEntry(file.relativeTo(root).invariantSeparatorsPath))
                file.inputStream().use { it.copyTo(out) }
                out.closeEntry()
            }
        }
        return uploadFile("log", zip, "application/zip")
    }

    companion object {
        private val client by lazy { OkHttpClient() }

        /**
         * Posts a file to the video module's server (`POST <luckyvideo.server>/api/v1/upload/<kind>`) and
         * gives the url its answer names (`{"url": …}`).
         */
        @JvmStatic
        fun uploadFile(kind: String, file: File, mimeType: String): String {
            if (UrlUtils.baseUrl == null) UrlUtils.initialize()
            val request = Request.Builder()
                .url(UrlUtils.baseUrl!!.trimEnd('/') + "/api/v1/upload/" + kind)
                .post(RequestBody.create(MediaType.parse(mimeType), file))
                .build()
            client.newCall(request).execute().use { response ->
                val body = response.body()?.string().orEmpty()
                // A non-2xx status throws with its code; a success whose body lacks a string url
                // makes getString throw JSONException.
                if (!response.isSuccessful) throw IOException("upload $kind: HTTP ${response.code()}")
                return JSONObject(body).getString("url")
            }
        }
    }
}
