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
 * directory under the lock, and, when report is set, hands the file to reportData at once.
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
    reportData: (File?, String, String) -> Job?
): File? {
    val eventId = UUID.randomUUID().toString()
    val event = PortalInfo.Event().apply {
        this.eventId = eventId
        this.eventType = eventType.eventTypeName
        timestamp = System.currentTimeMillis()
        this.thread = (thread ?: Thread.currentThread()).name
        exceptionClass = t.javaClass.name
        message = t.message
        stacktrace = t.stackTrace.map { it.toString() }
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
