package com.dalveren.sz.luckyvideo.common.utils.download

import android.content.Context
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/** Fetches a file over HTTP into a folder, on the calling thread. */
object DownloadUtils {
    private val client by lazy { OkHttpClient() }

    /**
     * Saves [url] as [fileName] in [savePath] (the app's files folder when empty); a file already
     * there is fetched again only with [overwrite]. The file, or null when it could not be fetched.
     */
    @JvmStatic
    fun download(context: Context?, url: String?, fileName: String?, savePath: String?, overwrite: Boolean): File? {
        if (url.isNullOrEmpty() || fileName.isNullOrEmpty()) return null
        val dir = if (savePath.isNullOrEmpty()) context?.filesDir ?: return null else File(savePath)
        val file = File(dir, fileName)
        if (file.exists() && !overwrite) return file
        return try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body()
                if (!response.isSuccessful || body == null) return null
                dir.mkdirs()
                try {
                    file.outputStream().use { body.byteStream().copyTo(it) }
                } catch (e: IOException) {
                    file.delete()
                    throw e
                }
                file
            }
        } catch (e: IOException) {
            null
        }
    }
}
