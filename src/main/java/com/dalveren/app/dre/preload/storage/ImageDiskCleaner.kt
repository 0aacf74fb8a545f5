package com.dalveren.app.dre.preload.storage

import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/** Deletes the stored images of a preload's disk storage. */
class ImageDiskCleaner(val directory: File) {
    val started = AtomicBoolean(false)

    /** Deletes the files of the given image URLs, and the storage folder once it is empty. */
    fun clean(keys: List<String>) {
        val files = directory.listFiles() ?: return
        val names = keys.map { it.hashCode().toUInt().toString(16) }.toSet()
        files.filter { it.name in names }.forEach { it.delete() }
        if (directory.listFiles()?.isEmpty() == true) directory.delete()
    }
}
