/*
 * Runs each enqueued call on a fixed pool. download streams the response into savePath while
 * hashing it, checks the MD5, may unpack the file and marks the cached resource valid. enqueue
 * turns download's exceptions into a retry, a cancel or an error. The canceled flag is set from
 * another thread and read between buffers and after each failure.
 */
package com.dalveren.sz.mediasdk.mediautils.download.core

import android.content.Context
import com.dalveren.sz.mediasdk.mediautils.cache.MediaCacheManager
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.ZipInputStream

/**
 * Downloads files over HTTP, at most [maxRunning] at a time, each tried again up to [retryCount]
 * times when it fails.
 */
class DownloadClient(val context: Context, maxRunning: Int) {
    /**
     * Counts the tries after the first one: 0 gives one attempt, and 2 gives three.
     */
    var retryCount = 0

    private val http = OkHttpClient()
    private val executor: ExecutorService = Executors.newFixedThreadPool(maxRunning.coerceAtLeast(1))

    fun enqueue(call: DownloadCall, listener: DownloadListener?, reportListener: DownloadReportListener?) {
        // This is thrown on the caller's thread, before anything is queued.
        val url = call.request.url ?: throw IllegalArgumentException("no url")
        executor.execute {
            // With retryCount 1, the first failure sees 0 and retries; the second sees 1 >= 1 and
            // ends with onError.
            var attempt = 0
            while (true) {
                try {
                    // This is sent again on every retry.
                    listener?.onStart(url)
                    val size = download(call, listener)
                    reportListener?.onDownloadEnd(url, true, size)
                    listener?.onComplete(url, size)
                    return@execute
                } catch (e: Exception) {
                    // Cancellation is checked before the retry count, so a canceled call is never
                    // retried and gets no report.
                    if (call.canceled) {
                        listener?.onCancel(url, 0, 0, e)
                        return@execute
                    }
                    if (attempt++ >= retryCount) {
                        reportListener?.onDownloadEnd(url, false, 0)
                        listener?.onError(url, 0, 0, e)
                        return@execute
                    }
                }
            }
        }
    }

    private fun download(call: DownloadCall, listener: DownloadListener?): Long {
        val request = call.request
        val url = request.url!!
        val dir = File(request.savePath ?: throw IOException("no save path"))
        dir.mkdirs()
        val file = File(dir, request.fileName ?: url.substringAfterLast('/'))
        val digest = MessageDigest.getInstance("MD5")
        var total = 0L
        http.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body()
            if (!response.isSuccessful || body == null) throw IOException("HTTP ${response.code()} for $url")
            // This is -1 when the response gives no length, and onProgress passes it on as the
            // total.
            val length = body.contentLength()
            body.byteStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        // The exception lets enqueue report onCancel; the partly written file
                        // stays on disk.
                        if (call.canceled) throw IOException("canceled")
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        digest.update(buffer, 0, read)
                        total += read
                        listener?.onProgress(url, total, length)
                    }
                }
            }
        }
        val md5 = digest.digest().joinToString("") { "%02x".format(it) }
        // The check runs only when the request gives an MD5, in any letter case; a mismatch
        // deletes the file and throws, so enqueue may retry.
        if (!request.md5.isNullOrEmpty() && !request.md5.equals(md5, ignoreCase = true)) {
            file.delete()
            throw IOException("md5 mismatch for $url")
        }
        if (request.autoUnzip) {
            unzip(file, dir)
            // The byte count returned is still the size of the archive.
            file.delete()
        }
        val id = request.resourceId
        if (request.cacheType != 0 && id != null) {
            MediaCacheManager.getInstance().cacheHelper.diskCache.cacheStore.getCache(request.cacheType)
                .markValid(id, request.md5)
        }
        return total
    }

    private fun unzip(zip: File, dir: File) {
        // The trailing separator keeps a sibling folder whose name starts with dir's name from
        // passing the check.
        val root = dir.canonicalPath + File.separator
        ZipInputStream(zip.inputStream()).use { input ->
            while (true) {
                val entry = input.nextEntry ?: break
                val out = File(dir, entry.name)
                // An entry that resolves outside dir, such as one with "../", ends the unzip with
                // an exception, and entries already written stay.
                if (!out.canonicalPath.startsWith(root)) throw IOException("bad zip entry ${entry.name}")
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    out.parentFile?.mkdirs()
                    out.outputStream().use { input.copyTo(it) }
                }
            }
        }
    }
}
