package com.dalveren.sz.luckyvideo.share.util

import android.os.Environment
import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.bizcommon.utils.FileUtils2
import com.dalveren.sz.luckyvideo.share.data.ShareImageData
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** Where a post's saved images go (the pictures folder's `LuckyVideo`), and their download. */
class ImagePathHelper {
    /** Each item's own image, in the pictures folder (downloaded unless there); those that fail are left out. */
    fun resolveImages(data: ShareImageData): List<String> = data.getItems().mapNotNull { item ->
        val url = item.getImageUrl() ?: return@mapNotNull null
        val path = buildLocalPath(url, data.getPostId())
        path.takeIf { FileUtils2.exists(it) || download(url, it) }
    }

    /** `<pictures>/LuckyVideo/<post>_<the url's hash>.jpg` */
    fun buildLocalPath(url: String, postId: String): String {
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "LuckyVideo")
        return File(dir, postId + "_" + Integer.toHexString(url.hashCode()) + ".jpg").path
    }

    /** Loads the url into the path (through a part file); false on any failure. */
    fun download(url: String, path: String): Boolean {
        val target = File(path)
        val part = File(path + ".part")
        return try {
            target.parentFile?.mkdirs()
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                if (connection.responseCode !in 200..299) {
                    Logger2.log("ImagePathHelper", "download $url: HTTP ${connection.responseCode}")
                    return false
                }
                connection.inputStream.use { input -> part.outputStream().use { input.copyTo(it) } }
            } finally {
                connection.disconnect()
            }
            part.renameTo(target)
        } catch (e: Exception) {
            Logger2.error(e, "download $url")
            part.delete()
            false
        }
    }
}
