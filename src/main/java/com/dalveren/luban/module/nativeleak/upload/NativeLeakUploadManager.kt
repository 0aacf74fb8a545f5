package com.dalveren.luban.module.nativeleak.upload

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.report.reporter_log.LogReporter
import com.dalveren.luban.report.reporter_log.LogReporterParam
import com.dalveren.luban.threads.LubanDispatchers
import com.dalveren.luban.threads.LubanScope
import com.dalveren.luban.upload.UploadConfig
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Uploads the native leak monitor's files through [LogReporter] (each under its file name as the event,
 * the upload type as its kind); an uploaded file is deleted, and the observers are told each result.
 * Files still being written ([inUse]) wait for a later upload.
 */
object NativeLeakUploadManager {
    private const val TAG = "native-monitor"

    const val uploadType = "native_leak"

    interface Observer {
        fun onUploaded(file: File, success: Boolean)
    }

    class Observable {
        val observers = CopyOnWriteArrayList<Observer>()
    }

    class Uploader {
        @Volatile
        var config = UploadConfig()
            private set

        private val lock = Mutex()

        fun updateConfig(config: UploadConfig) {
            this.config = config
        }

        suspend fun uploadAll() = lock.withLock {
            val config = config
            if (!config.enabled) return@withLock
            for (file in NativeLeakFileManager.files()) {
                if (file.path in inUse || (config.sizeLimit > 0 && file.length() > config.sizeLimit)) continue
                val ok = LogReporter(file.nameWithoutExtension, file, config.type, appVersion(), "").report(LogReporterParam())
                LLog.i(TAG, "upload ${file.name}: $ok")
                if (ok) file.delete()
                observable.observers.forEach { it.onUploaded(file, ok) }
            }
        }
    }

    @JvmField
    val observable = Observable()

    @JvmField
    val uploader = Uploader()

    /** Paths of the files the monitor still writes. */
    val inUse: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    private var job: Job? = null

    /** Uploads after the configured delay, then again every interval (once when the interval is 0). */
    @JvmStatic
    @Synchronized
    fun start() {
        val config = uploader.config
        if (!config.enabled || job?.isActive == true) return
        job = LubanScope.launch(LubanDispatchers.worker) {
            delay(config.delayMillis)
            while (true) {
                uploader.uploadAll()
                if (config.intervalMillis <= 0) break
                delay(config.intervalMillis)
            }
        }
    }

    /** Uploads what is there now (a new issue, or the network came back). */
    @JvmStatic
    fun uploadNow(): Job = LubanScope.launch(LubanDispatchers.worker) { uploader.uploadAll() }

    private fun appVersion(): String {
        val context = AppContext.context ?: return ""
        return runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull() ?: ""
    }
}
