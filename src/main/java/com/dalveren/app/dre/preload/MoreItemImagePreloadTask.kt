/*
 * Takes the URL list waiting under one key, removing it so a second run for the same key finds
 * nothing. It then downloads each URL not yet in the storage's index into its own file.
 */
package com.dalveren.app.dre.preload

import com.dalveren.threadpool.ThreadTask
import java.io.File
import java.net.URL

/** Downloads the images waiting under the key into the preload's disk storage. */
class MoreItemImagePreloadTask(private val key: String) : ThreadTask<Any>() {
    override fun onDoTask(): Any? {
        val urls = DREMoreItemImagePreload.pending.remove(key) ?: return null
        val storage = DREMoreItemImagePreload.diskStorage
        storage.directory.mkdirs()
        for (url in urls) {
            // The index is read and written under its own lock, because ImageDiskCleanTask removes
            // entries from it on another thread.
            if (synchronized(storage.index) { storage.index.entries.containsKey(url) }) continue
            // The file name is the URL hash's unsigned hex form, the same name ImageDiskCleaner
            // derives, so the cleaner can find the file.
            val file = File(storage.directory, url.hashCode().toUInt().toString(16))
            try {
                URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                synchronized(storage.index) { storage.index.entries[url] = file }
            } catch (e: Exception) {
                // A failed download deletes the partial file and leaves the URL out of the index.
                file.delete()
            }
        }
        return null
    }
}
