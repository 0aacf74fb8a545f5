package com.dalveren.luban.api.anr

import com.dalveren.luban.base.filecache.service.FileCacheDir
import java.io.File

/** The ANR module: its cache, the reports of the ANRs that the native monitor hands on, and trace dumps. */
interface AnrModuleApi {
    fun cacheDir(): FileCacheDir

    fun getBuildId(name: String?, lastModified: Long): String?

    suspend fun reportExistsData(oldEventUuid: String)

    fun prepareReport()

    fun reportAnrData(file: File?, scene: String, eventUUID: String): Boolean

    fun reportAnrExtraData(eventUUID: String, file: File?, scene: String)

    fun convertHistoricalExtraData(reportDir: File)

    fun dumpAnrTrace(path: String?, sufferfix: String): String?
}
