package com.dalveren.app.ui.setting.ForbiddenZone.aptlog

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileNotFoundException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The app's log files (the sp_logs folder): lists them for display and zips them into one file
 * for sharing, reporting the zip's path, or the failure, to its listener.
 */
class FileLogger(private val context: Context) {
    interface PathListener {
        fun onCompleted(message: String)
        fun onError(message: String, exception: Exception)
    }

    private var listener: PathListener? = null

    private fun logFiles(): List<File> =
        File(context.filesDir, "sp_logs").listFiles()?.filter { it.isFile }?.sortedBy { it.name }.orEmpty()

    fun setOnPathCompletedListener(listener: PathListener) {
        this.listener = listener
    }

    fun getLogForDisplaying(): CharSequence {
        val files = logFiles()
        if (files.isEmpty()) return "No log file"
        return files.joinToString("\n") { "${it.name} (${it.length()} B)" }
    }

    /** Zips the log files into the cache folder; the listener hears of it on the caller's thread. */
    suspend fun zipAYUpdate() {
        val result = withContext(Dispatchers.IO) {
            try {
                val files = logFiles()
                if (files.isEmpty()) throw FileNotFoundException("sp_logs")
                val zip = File(File(context.cacheDir, "aptlog").apply { mkdirs() }, "aptlog_${System.currentTimeMillis()}.zip")
                ZipOutputStream(zip.outputStream()).use { out ->
                    files.forEach { file ->
                        out.putNextEntry(ZipEntry(file.name))
                        file.inputStream().use { it.copyTo(out) }
                        out.closeEntry()
                    }
                }
                Result.success(zip.absolutePath)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
        result.fold(
            { listener?.onCompleted(it) },
            { listener?.onError("Zipping the log files failed: ${it.message}", it as Exception) }
        )
    }
}
