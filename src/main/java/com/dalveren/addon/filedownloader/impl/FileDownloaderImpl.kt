/*
 * Saves a URL's content to a local file and answers through the callback. The URL, folder and file
 * name are settled on the calling thread, where errors 3 and 2 answer at once. The transfer runs
 * on one shared background thread.
 */
package com.dalveren.addon.filedownloader.impl

import android.Manifest
import android.app.Activity
import android.net.Uri
import android.os.Build
import android.os.Environment
import com.dalveren.addon.filedownloader.FileDownloaderProvider
import com.dalveren.addon.filedownloader.proto.DownloadRequest
import com.dalveren.addon.permissions.PermissionAddon
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.File
import java.net.URL
import java.util.concurrent.Executors

/**
 * Downloads on a background thread into the Downloads folder: the public one before Android 10,
 * where writing it needs the storage permission (error 2 without it), else the app's own; or into
 * the cache folder. A failed download leaves no file and answers error 1.
 */
class FileDownloaderImpl(private val permissionChecker: PermissionAddon.PermissionChecker) : FileDownloaderProvider {

    override fun download(
        activity: Activity,
        request: DownloadRequest,
        toCache: Boolean,
        callback: FileDownloaderProvider.Callback
    ) {
        // A null URL is answered on the calling thread, and nothing is queued.
        val url = request.url ?: return callback.onError(3, "URL is required")
        val folder = when {
            toCache -> activity.cacheDir
            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> {
                if (!permissionChecker.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    return callback.onError(2, "No Permission: " + Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            }
            else -> activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: activity.filesDir
        }
        // File(...).name keeps only the last path part, so "a/b/report.pdf" saves as "report.pdf".
        // A blank name, ".", or ".." becomes "download".
        val name = File(request.fileName?.takeIf { it.isNotBlank() } ?: Uri.parse(url).lastPathSegment ?: "download").name
            .takeIf { it.isNotBlank() && it != "." && it != ".." } ?: "download"
        // The executor has one thread, so downloads run one after another, and the callback is
        // called on that thread.
        EXECUTOR.execute {
            val file = File(folder, name)
            try {
                folder.mkdirs()
                val source = URL(url)
                // A scheme such as ftp or file fails here and is answered as error 1 with this
                // message.
                require(source.protocol == "http" || source.protocol == "https") { "Unsupported URL: $url" }
                // An existing file of the same name is overwritten.
                FirebasePerfUrlConnection.openStream(source).use { input ->
                    file.outputStream().use { input.copyTo(it) }
                }
                callback.onDownloaded(file)
            } catch (e: Exception) {
                // Any partly written file is removed before the error answer.
                file.delete()
                callback.onError(1, e.message ?: "")
            }
        }
    }

    private companion object {
        /**
         * Shared by every instance of the downloader.
         */
        val EXECUTOR = Executors.newSingleThreadExecutor()
    }
}
