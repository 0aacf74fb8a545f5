package com.dalveren.app.dre.preload.storage

import com.dalveren.app.dre.preload.DREMoreItemImagePreload
import com.dalveren.threadpool.ThreadTask

/** Cleans the stored images of the keys, and drops them from the storage's index. */
class ImageDiskCleanTask(private val cleaner: ImageDiskCleaner, private val keys: List<String>) : ThreadTask<Any>() {
    override fun onDoTask(): Any? {
        cleaner.clean(keys)
        val index = DREMoreItemImagePreload.diskStorage.index
        synchronized(index) { keys.forEach { index.entries.remove(it) } }
        return null
    }
}
