/*
 * save takes the next id and writes the file as "<id>-<name>" in dir. It records the file in the
 * map only when writing succeeds. getFile and removeFile look files up by that id. The counter and
 * the map may be used from several threads.
 */
package com.dalveren.addon.commonerrorhandler.impl.ui.file

import android.content.Context
import android.net.Uri
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * Copies a report's attachments into [dir], each under an id from 1 up; 0 is the id of a file that
 * could not be saved.
 */
class FileHelper(private val dir: File) {
    private val nextId = AtomicLong(1)
    private val files = ConcurrentHashMap<Long, File>()

    /**
     * Keeps only the text after the last slash, or "file" when the Uri has no path. A segment
     * "images/cat.jpg" with id 3 is saved as "3-cat.jpg".
     */
    fun saveUri(context: Context, uri: Uri): Long = save(uri.lastPathSegment?.substringAfterLast('/') ?: "file") { file ->
        context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
    }

    fun saveText(text: String): Long = save("report.txt") { it.writeText(text) }

    fun getFile(id: Long): File? = files[id]

    fun removeFile(id: Long) {
        files.remove(id)?.delete()
    }

    private fun save(name: String, write: (File) -> Unit): Long {
        // The id is taken before writing, so a failed save still uses up its number.
        val id = nextId.getAndIncrement()
        return try {
            dir.mkdirs()
            val file = File(dir, "$id-$name")
            write(file)
            files[id] = file
            id
        } catch (e: Exception) {
            // Any exception, including a null input stream, yields 0, and nothing is put in the
            // map.
            0L
        }
    }
}
