/*
 * Sends heap dump files from a folder one at a time. uploadNow launches a coroutine on the io
 * dispatcher that calls the single Uploader's uploadAll, and that method's mutex keeps two runs
 * from walking the folder at once. The Uploader holds the UploadConfig, which updateConfig
 * replaces as a whole. It also keeps a count of tries per path that lasts across runs, so a file
 * that keeps failing is dropped once its count reaches maxRetry. Files come from the config's
 * uploadPath, or from the default koom folder when that is empty.
 */
package com.dalveren.luban.module.koom.business.upload

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.app.AppUtils
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.report.reporter_log.LogReporter
import com.dalveren.luban.report.reporter_log.LogReporterParam
import com.dalveren.luban.threads.LubanDispatchers
import com.dalveren.luban.threads.LubanScope
import com.dalveren.luban.upload.UploadConfig
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Uploads the koom monitor's heap dumps (the files in [uploadPath]) through [LogReporter], each under its
 * file name as the event; a file sent, larger than the size limit, or tried [UploadConfig.maxRetry] times
 * is deleted. With [UploadConfig.wifiOnly] nothing is sent off Wi-Fi.
 */
object UploadManager {
    private const val TAG = "KOOM_UploadManager"

    const val uploadType = "koom"

    /**
     * The folder is created on each read, so a caller can write a dump into it at once; the !!
     * throws when AppContext has no context yet.
     */
    @JvmStatic
    val uploadPath: String
        get() = File(AppContext.context!!.filesDir, "koom").apply { mkdirs() }.absolutePath

    class Uploader {
        /**
         * Volatile, so a config set by updateConfig on one thread is seen by the next uploadAll on
         * the io dispatcher.
         */
        @Volatile
        var config = UploadConfig()
            private set

        private val lock = Mutex()
        /**
         * Failed tries per file path. An entry is removed when its file is deleted, so a later
         * file with the same path starts again from zero.
         */
        private val tries = ConcurrentHashMap<String, Int>()

        fun updateConfig(config: UploadConfig) {
            this.config = config
        }

        suspend fun uploadAll() = lock.withLock {
            // Read once, so a run works under one config even if updateConfig replaces it midway.
            val config = config
            if (!config.enabled || (config.wifiOnly && !onWifi())) return@withLock
            // When the folder is missing or unreadable, listFiles gives null and the run ends;
            // subfolders are skipped.
            val files = File(config.uploadPath.ifEmpty { uploadPath }).listFiles()?.filter { it.isFile } ?: return@withLock
            // Oldest first, so earlier dumps are tried before newer ones.
            for (file in files.sortedBy { it.lastModified() }) {
                // A sizeLimit of 0 or less turns the size check off.
                if (config.sizeLimit > 0 && file.length() > config.sizeLimit) {
                    LLog.i(TAG, "drop ${file.name}: ${file.length()} bytes")
                    file.delete()
                    continue
                }
                val ok = LogReporter(file.nameWithoutExtension, file, uploadType, AppUtils.instance.appVersion(), "")
                    .report(LogReporterParam())
                // merge starts the count at 1 or adds one. For example, with maxRetry 3 a file
                // that fails in three runs is deleted on the third, while a success deletes it at
                // any count; with maxRetry 1 or less, every file goes after its first try.
                val tried = tries.merge(file.path, 1, Int::plus)!!
                LLog.i(TAG, "upload ${file.name}: $ok ($tried)")
                if (ok || tried >= config.maxRetry) {
                    file.delete()
                    tries.remove(file.path)
                }
            }
        }

        private fun onWifi(): Boolean {
            val manager = AppContext.context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val capabilities = manager?.getNetworkCapabilities(manager.activeNetwork) ?: return false
            return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        }
    }

    /**
     * The one uploader that uploadNow drives and that getUploader hands out for config updates.
     */
    private val uploader = Uploader()

    @JvmStatic
    fun getUploader(): Uploader = uploader

    /** Sends the dumps that are there now (a new dump, and those an earlier upload left). */
    @JvmStatic
    fun uploadNow(): Job = LubanScope.launch(LubanDispatchers.io) { uploader.uploadAll() }
}
