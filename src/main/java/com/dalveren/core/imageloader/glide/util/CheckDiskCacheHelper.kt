/*
 * Keeps an in-memory index of the files in a named folder under the app cache directory, so a URL
 * can be checked against the disk cache without touching disk. Each entry is the first eight
 * characters of a file name. isInDiskCache hashes the URL with SHA-256 and looks up the same
 * prefix. A background thread first lists the existing files and then starts a FileObserver, whose
 * events keep the index current.
 */
package com.dalveren.core.imageloader.glide.util

import android.content.Context
import android.os.FileObserver

import java.io.File
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.Executors

internal class CheckDiskCacheHelper(appContext: Context, diskCacheName: String) {

    /**
     * The set is synchronized because the executor thread, the FileObserver event thread and
     * callers of isInDiskCache all touch it.
     */
    private val diskHashSet = Collections.synchronizedSet(HashSet<String>())
    private val imageCacheFolder = File(appContext.cacheDir, diskCacheName)
    private val fileObserver = object : FileObserver(
        imageCacheFolder.absolutePath,
        FileObserver.MOVED_FROM or FileObserver.MOVED_TO or FileObserver.CREATE or
                FileObserver.DELETE or FileObserver.DELETE_SELF or FileObserver.MOVE_SELF
    ) {
        override fun onEvent(event: Int, path: String?) {
            path ?: return
            val fileName = getFileName(path).shortFileName()
            when (event) {
                MOVED_FROM, DELETE -> diskHashSet.remove(fileName)
                MOVED_TO, CREATE -> diskHashSet.add(fileName)
                // If the folder itself is deleted or moved, none of the indexed files can be
                // reached through it, so every entry is dropped.
                DELETE_SELF, MOVE_SELF -> diskHashSet.clear()
            }
        }
    }

    init {
        // Index the files already in the cache folder, then watch it for changes
        Executors.newSingleThreadExecutor().submit {
            imageCacheFolder.listFiles()?.forEach {
                diskHashSet.add(it.name.shortFileName())
            }
            fileObserver.startWatching()
        }
    }

    /**
     * Names shorter than eight characters are kept whole; for example, "ab" stays "ab".
     */
    private fun String.shortFileName() =
        this.substring(0, 8.coerceAtMost(length))

    private fun File.size(): Long =
        if (isFile) length() else listFiles()?.sumOf { it.size() } ?: 0

    fun isInDiskCache(imageUrl: String): Boolean =
            diskHashSet.contains(BBSecurityHelper.sha256(imageUrl).shortFileName())

    private fun getFileName(path: String): String = File(path).name
}
