/*
 * Downloads an image into a cache folder and returns a response built from the cached file, or an
 * empty ImageResponse on failure. The cache is checked first and the network is used only when no
 * file exists for the URL's hash. New data is written to a temporary file and renamed into place,
 * so a cached file only appears once its copy is complete.
 */
package com.dalveren.addon.filedownloader.bridge.react

import android.app.Activity
import com.google.android.play.core.internal.c0
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.dalveren.addon.filedownloader.impl.FileDownloaderImpl
import com.dalveren.addon.filedownloader.proto.ImageRequest
import com.dalveren.addon.filedownloader.proto.ImageResponse
import java.io.File
import java.math.BigInteger
import java.net.URL
import java.security.MessageDigest

class DownloadImageTask(
    private val module: RNFileDownloaderModule,
    private val activity: Activity,
    private val request: ImageRequest,
) {
    fun download(): ImageResponse {
        val helper = module.helper!!
        helper.downloader as FileDownloaderImpl

        val url = request.url
        val file = File(activity.cacheDir, "/camera_search")
        if (!file.exists()) {
            // If the folder can neither be created nor already exists, an empty response is
            // returned before any network work.
            if (!file.mkdir() && !file.isDirectory) return ImageResponse()
            file.mkdir()
        }
        // Cached images are named after the MD5 hash of their URL
        val md = MessageDigest.getInstance("MD5")
        val digest = md.digest(url.toByteArray())
        // The signum 1 keeps the value positive, so the hex string has no minus sign even when the
        // first digest byte is 0x80 or higher.
        val bigInt = BigInteger(1, digest)
        // Leading zero bytes drop digits from the hex form, e.g. a digest starting 0x0A gives "a…"
        // with fewer than 32 characters, and padding restores "0a…".
        val filename = bigInt.toString(16).padStart(32, '0')
        val file1 = File(file, filename)
        if (file1.exists()) {
            return c0.m(file1)
        }
        // The thread id in the name keeps two threads fetching the same URL from writing into one
        // temporary file.
        val tmp = File(file, "$filename.${Thread.currentThread().id}.tmp")
        try {
            tmp.createNewFile()
            val stream = FirebasePerfUrlConnection.openStream(URL(url))
            stream.use { input ->
                val output = tmp.outputStream()
                output.use { output ->
                    input.copyTo(output)
                }
            }
            // A failed rename is turned into an exception so the catch below removes the temporary
            // file.
            if (!tmp.renameTo(file1)) throw java.io.IOException("rename failed")
            return c0.m(file1)
        } catch (e: Exception) {
            // Any failure, including network, stream or rename errors, leaves no partial file
            // behind and yields an empty response instead of throwing.
            tmp.delete()
            return ImageResponse()
        }
    }
}
