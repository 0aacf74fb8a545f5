package com.dalveren.luban.common.utils.portal

import com.dalveren.luban.base.filecache.extension.ensureDir
import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.base.gson.GsonHelper
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.constant.EventType
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.reporter.ReportScene
import java.io.File
import java.util.UUID
import java.util.concurrent.locks.Lock
import kotlin.concurrent.withLock
import kotlinx.coroutines.Job

/**
 * Writes a throwable as a one-event PortalInfo JSON file (named by its event id) into the cache
 * directory under the lock (with its stack when unwind is set), and, when report is set, hands
 * the file to reportData at once.
 * Answers the file, or null when it could not be written.
 */
fun reportPortalException(
    t: Throwable,
    eventType: EventType,
    thread: Thread?,
    extra: Map<String, String>?,
    report: Boolean,
    lock: Lock,
    cacheDir: FileCacheDir,
    reportData: (File?, String, String) -> Job?,
    unwind: Boolean = true
): File? {
    val eventId = UUID.randomUUID().toString()
    val event = PortalInfo.Event().apply {
        this.eventId = eventId
        this.eventType = eventType.eventTypeName
        timestamp = System.currentTimeMillis()
        this.thread = (thread ?: Thread.currentThread()).name
        exceptionClass = t.javaClass.name
        message = t.message
        stacktrace = if (unwind) t.stackTrace.map { it.toString() } else null
        this.extra = extra
    }
    val file = try {
        lock.withLock {
            ensureDir(cacheDir.dir())
            cacheDir.trim()
            File(cacheDir.dir(), "$eventId.json").apply {
                writeText(GsonHelper.toJson(PortalInfo().apply { events = listOf(event) }))
            }
        }
    } catch (e: Throwable) {
        LLog.e("PortalException", "write ${eventType.eventTypeName} failed", e)
        return null
    }
    if (report) {
        reportData(file, ReportScene.RUNTIME.value, eventId)
    }
    return file
}

/**
 * Reports a caught exception with its custom extras and message at once, as a PortalInfo file.
 */
fun reportToPortal(
    t: Throwable,
    eventType: EventType,
    extra: Map<String, String>?,
    extraLog: String?,
    unwind: Boolean,
    lock: Lock,
    cacheDir: FileCacheDir,
    reportData: (File?, String, String) -> Job?
): File? {
    val extras = extra.orEmpty() + listOfNotNull(extraLog?.let { "extra_log" to it })
    return reportPortalException(t, eventType, null, extras, true, lock, cacheDir, reportData, unwind)
}
