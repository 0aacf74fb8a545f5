package com.dalveren.luban.module.portal

import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.reporter.ReportScene
import com.dalveren.luban.common.reporter.ReportStatus
import com.dalveren.luban.common.reporter.Reporter
import com.dalveren.luban.module.LubanModule
import com.dalveren.luban.module.task.TaskFactory
import java.io.File
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * A module whose events are kept as JSON files in its cache directory until they are reported:
 * reportData reads one file into the module's record, sends it through the module's reporter,
 * deletes the file once the endpoint took it and then sends the event's extra data.
 */
abstract class PortalModule : LubanModule {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val fileMgr: FileCacheDir by lazy { fileCacheDir() }

    val fileLock: Lock = ReentrantLock()

    abstract fun fileCacheDir(): FileCacheDir

    open fun cacheDir(): FileCacheDir = fileMgr

    open fun fileLock(): Lock = fileLock

    abstract fun createInfo(json: String): ReportableData

    abstract fun createExtraInfo(): ReportableData?

    abstract fun reporter(): Reporter

    abstract fun extraReporter(eventUUID: String, file: File, appVersion: String, buildUuid: String): Reporter?

    open fun canReport(): Boolean = true

    override fun taskFactory(): TaskFactory? = null

    override fun taskFactories(): List<TaskFactory>? = null

    open fun prepareReport() {}

    open fun convertHistoricalExtraData(reportDir: File) {}

    open fun canReportExtraData(): Boolean = false

    open fun isExtractEventUuid(): Boolean = false

    open fun onPrepareReportFile(filePath: String, eventUUID: String) {}

    open fun onConvertHistory(filePath: String, eventUUID: String) {}

    open fun onReportFileResult(filePath: String, status: ReportStatus, responseInfo: String, scene: String, eventUUID: String) {}

    open fun onReportExtraDataResult(filePath: String, status: ReportStatus, responseInfo: String, scene: String, eventUUID: String) {}

    open suspend fun onReportSucceed(data: ReportableData) {}

    /** The monitored event's id that the record carries, or "" when it has none. */
    fun getEventId(data: ReportableData): String = data.getData()?.getMonitorEventId() ?: ""

    /** Reports one cached file (as it happens, under its file name by default); null when there is nothing to report or reporting is off. */
    fun reportData(file: File?, scene: String = ReportScene.RUNTIME.value, eventUUID: String = file?.nameWithoutExtension ?: ""): Job? {
        if (file == null || !file.isFile || !canReport()) return null
        return scope.launch { reportFile(file, scene, eventUUID) }
    }

    /** Reports every file left in the directory (the cache by default), one after another, as history. */
    suspend fun reportAllExistsData(dirPath: String = cacheDir().dirPath()) {
        if (!canReport()) return
        val files = File(dirPath).listFiles()?.filter { it.isFile && it.name.endsWith(".json") }.orEmpty()
        for (file in files.sortedBy { it.lastModified() }) {
            reportFile(file, ReportScene.HISTORY.value, file.nameWithoutExtension)
        }
    }

    /** Sends an event's extra data (its file) through the extra reporter, when the module allows it. */
    fun reportExtraData(eventUUID: String, file: File?, scene: String) {
        if (file == null || !file.isFile || !canReportExtraData()) return
        scope.launch {
            val reporter = extraReporter(eventUUID, file, appVersion(), "") ?: return@launch
            val data = createExtraInfo() ?: return@launch
            val ok = runCatching { reporter.report(data) }.getOrDefault(false)
            onReportExtraDataResult(file.path, if (ok) ReportStatus.SUCCESS else ReportStatus.FAILED, "", scene, eventUUID)
        }
    }

    private suspend fun reportFile(file: File, scene: String, eventUUID: String) {
        val json = fileLock().withLock { if (file.isFile) file.readText() else null } ?: return
        val info = createInfo(json)
        val uuid = if (isExtractEventUuid()) getEventId(info).ifEmpty { eventUUID } else eventUUID
        onPrepareReportFile(file.path, uuid)
        val ok = try {
            reporter().report(info)
        } catch (t: Throwable) {
            LLog.e(javaClass.simpleName, "report ${file.name} failed", t)
            false
        }
        onReportFileResult(file.path, if (ok) ReportStatus.SUCCESS else ReportStatus.FAILED, "", scene, uuid)
        if (!ok) return
        fileLock().withLock { file.delete() }
        try {
            onReportSucceed(info)
        } catch (t: Throwable) {
            LLog.e(javaClass.simpleName, "after report ${file.name}", t)
        }
    }

    private fun appVersion(): String {
        val context = com.dalveren.luban.common.utils.context.AppContext.context ?: return ""
        return runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull() ?: ""
    }
}
