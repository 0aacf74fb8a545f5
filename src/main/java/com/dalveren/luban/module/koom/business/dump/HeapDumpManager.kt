package com.dalveren.luban.module.koom.business.dump

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.mmkv.MmkvStore
import com.dalveren.luban.common.utils.app.AppUtils
import com.dalveren.luban.module.koom.business.KoomKeys
import com.dalveren.luban.module.koom.business.upload.UploadManager
import java.io.File

/**
 * Dumps the Java heap into the upload folder, as often as the dump settings allow per app version: at
 * most `dumpMaxCountPerVersion` dumps, within `dumpPeriodPerVersion` ms of the version's first dump. A
 * dump written is counted in the [KoomKeys.DUMP_RECORD] record and sent by [UploadManager].
 */
object HeapDumpManager {
    private const val TAG = "KOOM_HeapDumpManager"

    /** The dumps of one app version: how many, and when the first was made. */
    class DumpRecord(val version: String, val count: Int, val firstTime: Long) {
        override fun toString(): String = "$version|$count|$firstTime"

        companion object {
            fun parse(text: String?): DumpRecord? = text?.split('|')?.takeIf { it.size == 3 }?.let {
                DumpRecord(it[0], it[1].toIntOrNull() ?: return null, it[2].toLongOrNull() ?: return null)
            }
        }
    }

    private val dumper: HeapDumper by lazy { ForkJvmHeapDumper() }

    /** Whether one more dump is allowed, after [record] (null when none was made), in [version] at [now]. */
    fun canDump(record: DumpRecord?, settings: CcmsApmConfig.KoomMonitor.Dump, version: String, now: Long): Boolean {
        if (!settings.dumpOn) return false
        if (record == null || record.version != version) return settings.dumpMaxCountPerVersion > 0
        return record.count < settings.dumpMaxCountPerVersion && now - record.firstTime < settings.dumpPeriodPerVersion
    }

    @JvmStatic
    @Synchronized
    fun dumpHeap(name: String, settings: CcmsApmConfig.KoomMonitor.Dump): Boolean {
        val version = AppUtils.instance.appVersion()
        val now = System.currentTimeMillis()
        val record = DumpRecord.parse(MmkvStore.mmkv?.decodeString(KoomKeys.DUMP_RECORD))
        if (!canDump(record, settings, version, now)) {
            LLog.i(TAG, "dump $name skipped, record: $record")
            return false
        }
        val file = File(UploadManager.uploadPath, "$name.hprof")
        val tmp = File(file.parentFile?.parentFile ?: file.parentFile, "$name.hprof.tmp")
        if (!dumper.dump(tmp.absolutePath) || !tmp.isFile || !tmp.renameTo(file)) {
            tmp.delete()
            return false
        }
        val next = if (record == null || record.version != version) DumpRecord(version, 1, now)
        else DumpRecord(version, record.count + 1, record.firstTime)
        MmkvStore.mmkv?.encode(KoomKeys.DUMP_RECORD, next.toString())
        UploadManager.uploadNow()
        return true
    }
}
