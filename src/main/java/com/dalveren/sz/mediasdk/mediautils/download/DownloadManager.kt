package com.dalveren.sz.mediasdk.mediautils.download

import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.concurrent.Executors

/**
 * Downloads the media SDK's images by id into a folder, from the image server whose address is the
 * system property [URL_SETTING] (`GET <url>/<id>`); an id that is a whole URL is fetched as it is.
 */
class DownloadManager private constructor() {

    interface DownloadCallback {
        fun onStart()
        fun onProgress(progress: Int)
        fun onPause()
        fun onSuccess(s: String?)
        fun onCancel()
        fun onError(error: String?)
    }

    /** The file name that an image id is kept under. */
    fun getFileName(id: String): String = id.substringAfterLast('/').replace(Regex("[^A-Za-z0-9._-]"), "_")

    fun getCachedFilePath(dir: String, fileName: String): String = File(dir, fileName).absolutePath

    /** The address an image id is fetched from. */
    fun getImageUrl(id: String): String = urlOf(id).toString()

    /** Fetches [url] into [dir], under the file name of its last path segment, unless kept there already. */
    fun download(dir: String, url: String, callback: DownloadCallback) {
        fetch(dir, getFileName(url), HttpUrl.parse(url) ?: urlOf(url), false, callback)
    }

    /** Fetches the image named [fileName] into [dir] in the background; [overwrite] replaces a kept copy. */
    fun download(dir: String, fileName: String, overwrite: Boolean, callback: DownloadCallback) {
        fetch(dir, fileName, urlOf(fileName), overwrite, callback)
    }

    private fun fetch(dir: String, fileName: String, url: HttpUrl, overwrite: Boolean, callback: DownloadCallback) {
        executor.execute {
            val file = File(dir, fileName)
            if (!overwrite && file.isFile) {
                callback.onSuccess(file.absolutePath)
                return@execute
            }
            callback.onStart()
            try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body()
                    if (!response.isSuccessful || body == null) {
                        callback.onError("http ${response.code()}")
                        return@execute
                    }
                    file.parentFile?.mkdirs()
                    val total = body.contentLength()
                    var done = 0L
                    val tmp = File(dir, "$fileName.part")
                    body.byteStream().use { input ->
                        tmp.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                output.write(buffer, 0, n)
                                done += n
                                if (total > 0) callback.onProgress((done * 100 / total).toInt())
                            }
                        }
                    }
                    if (file.exists()) file.delete()
                    tmp.renameTo(file)
                    callback.onSuccess(file.absolutePath)
                }
            } catch (e: Exception) {
                MediaLogger.error(TAG, "download $fileName failed", e)
                callback.onError(e.message)
            }
        }
    }

    private fun urlOf(id: String): HttpUrl =
        HttpUrl.parse(id) ?: HttpUrl.parse(System.getProperty(URL_SETTING, "http://localhost/api/image/").trimEnd('/') + "/" + id)!!

    companion object {
        private const val TAG = "DownloadManager"
        const val URL_SETTING = "mediasdk.image.url"
        private val client = OkHttpClient()
        private val executor = Executors.newCachedThreadPool()
        private val instance = DownloadManager()

        @JvmStatic
        fun getInstance(): DownloadManager = instance
    }
}
